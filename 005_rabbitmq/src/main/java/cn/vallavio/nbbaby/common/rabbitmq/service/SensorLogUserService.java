/*
 * Publishes user-service sensor events and profile set and increment updates to the user sensor
 * log exchange. All three methods use one routing key and so reach one queue.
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
public class SensorLogUserService {

    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * Throws only if the template cannot convert or publish. A message with no matching binding is
     * dropped by the direct exchange unless the template is set to return unroutable messages.
     */
    public void writeEventLog(SensorEvent sensorEvent) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_USER_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_USER_SERVICE, sensorEvent);
    }

    public void profileSet(SensorProfile sensorProfile) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_USER_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_USER_SERVICE, sensorProfile);
    }

    public void profileIncrement(SensorProfileIncrement sensorProfileIncrement) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_USER_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_USER_SERVICE, sensorProfileIncrement);
    }
}
