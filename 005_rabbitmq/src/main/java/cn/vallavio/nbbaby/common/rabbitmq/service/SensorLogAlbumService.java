/*
 * Publishes album-service sensor data to the album sensor log exchange under a single routing key:
 * events, plus profile set and increment updates. All three kinds therefore land in the same
 * queue.
 */
package cn.vallavio.nbbaby.common.rabbitmq.service;

import cn.vallavio.nbbaby.common.rabbitmq.DTO.SensorEvent;
import cn.vallavio.nbbaby.common.rabbitmq.DTO.SensorProfile;
import cn.vallavio.nbbaby.common.rabbitmq.DTO.SensorProfileIncrement;
import cn.vallavio.nbbaby.common.rabbitmq.constant.RabbitmqConstant;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SensorLogAlbumService {

    @Autowired
    RabbitTemplate rabbitTemplate;

    public void writeEventLog(SensorEvent sensorEvent) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_ALBUM_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_ALBUM_SERVICE, sensorEvent);
    }

    /**
     * This method shares its exchange and key with writeEventLog. A consumer of the queue tells
     * the kinds apart by payload type, which the JSON converter records in a message header when
     * the template uses it.
     */
    public void profileSet(SensorProfile sensorProfile) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_ALBUM_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_ALBUM_SERVICE, sensorProfile);
    }

    /**
     * Same route again; only the payload class differs.
     */
    public void profileIncrement(SensorProfileIncrement sensorProfileIncrement) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_ALBUM_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_ALBUM_SERVICE, sensorProfileIncrement);
    }

}
