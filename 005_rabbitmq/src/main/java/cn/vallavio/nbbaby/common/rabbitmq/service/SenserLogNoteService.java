/*
 * Publishes note-service sensor events to the note sensor log exchange, which routes them into the
 * note sensor log queue.
 */
package cn.vallavio.nbbaby.common.rabbitmq.service;

import cn.vallavio.nbbaby.common.rabbitmq.DTO.SensorEvent;
import cn.vallavio.nbbaby.common.rabbitmq.constant.RabbitmqConstant;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SenserLogNoteService {

    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * Converts the event into a message body and publishes it, returning without waiting for any
     * consumer.
     */
    public void writeEventLog(SensorEvent sensorEvent) {   //日志服务埋点
        rabbitTemplate.convertAndSend(RabbitmqConstant.SENSOR_LOG_EXCHANGE_NOTE_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_NOTE_SERVICE, sensorEvent);
    }
}
