/*
 * Starts a Spring context holding only the RabbitMQ auto-configuration, RabbitmqConfig and the
 * three sender services. The test first empties the three queues, then sends one event through
 * each sender, all tagged with one random id. It takes one message from each queue and checks that
 * the id and event name arrive as JSON. Last, it sends a profile increment through the user sender
 * and reads it from the user queue, which the loop has already drained.
 */
package cn.vallavio.nbbaby.common.rabbitmq;

import cn.vallavio.nbbaby.common.rabbitmq.DTO.SensorEvent;
import cn.vallavio.nbbaby.common.rabbitmq.DTO.SensorProfileIncrement;
import cn.vallavio.nbbaby.common.rabbitmq.config.RabbitmqConfig;
import cn.vallavio.nbbaby.common.rabbitmq.constant.RabbitmqConstant;
import cn.vallavio.nbbaby.common.rabbitmq.service.SenserLogNoteService;
import cn.vallavio.nbbaby.common.rabbitmq.service.SensorLogAlbumService;
import cn.vallavio.nbbaby.common.rabbitmq.service.SensorLogUserService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.amqp.RabbitAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The senders on the RabbitMQ broker at 127.0.0.1:5672: each message reaches the queue that
 * RabbitmqConfig binds to its exchange and key, as JSON.
 */
@SpringBootTest(classes = SensorLogServiceTest.Config.class)
class SensorLogServiceTest {

    /**
     * Importing only these classes keeps the context small and its beans limited to what the
     * senders need.
     */
    @Configuration
    @ImportAutoConfiguration(RabbitAutoConfiguration.class)
    @Import({RabbitmqConfig.class, SensorLogAlbumService.class, SensorLogUserService.class, SenserLogNoteService.class})
    static class Config {
    }

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    @Autowired
    private SensorLogAlbumService albumService;

    @Autowired
    private SensorLogUserService userService;

    @Autowired
    private SenserLogNoteService noteService;

    @Test
    void eachSenderReachesItsQueueAsJson() throws Exception {
        String[] queues = {RabbitmqConstant.SENSOR_LOG_QUEUE_ALBUM_SERVICE,
                RabbitmqConstant.SENSOR_LOG_QUEUE_USER_SERVICE, RabbitmqConstant.SENSOR_LOG_QUEUE_NOTE_SERVICE};
        for (String queue : queues) {
            // With noWait false, the purge is done before any message is sent, so leftovers from
            // earlier runs cannot be read as this run's.
            amqpAdmin.purgeQueue(queue, false);
        }
        // A random id separates this run's messages from any others that reach the queues.
        String id = UUID.randomUUID().toString();
        albumService.writeEventLog(event(id, "album"));
        userService.writeEventLog(event(id, "user"));
        noteService.writeEventLog(event(id, "note"));
        String[] names = {"album", "user", "note"};
        // queues and names are read by the same index, so the two arrays must stay in the same
        // order.
        for (int i = 0; i < queues.length; i++) {
            JsonNode body = receive(queues[i]);
            assertEquals(id, body.get("distinctId").asText());
            assertEquals(names[i], body.get("eventName").asText());
        }

        SensorProfileIncrement increment = new SensorProfileIncrement();
        increment.setDistinctId(id);
        increment.setProperty("points");
        increment.setValue(3);
        userService.profileIncrement(increment);
        // The loop took this queue's only event, so the next message here is the increment.
        JsonNode body = receive(RabbitmqConstant.SENSOR_LOG_QUEUE_USER_SERVICE);
        assertEquals("points", body.get("property").asText());
        assertEquals(3, body.get("value").asInt());
    }

    private SensorEvent event(String id, String name) {
        SensorEvent event = new SensorEvent();
        event.setDistinctId(id);
        event.setEventName(name);
        return event;
    }

    private JsonNode receive(String queue) throws Exception {
        // receive waits up to 5000 ms and gives null if nothing arrives, which the next line turns
        // into a failure naming the queue.
        Message message = rabbitTemplate.receive(queue, 5000);
        assertNotNull(message, "no message on " + queue);
        // The content type shows the message was written by a JSON converter, not Java
        // serialization.
        assertEquals("application/json", message.getMessageProperties().getContentType());
        return new ObjectMapper().readTree(message.getBody());
    }
}
