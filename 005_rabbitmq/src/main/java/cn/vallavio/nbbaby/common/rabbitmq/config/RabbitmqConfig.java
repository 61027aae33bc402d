/*
 * Declares broker topology for four message flows, each made of a durable queue, a durable direct
 * exchange and a binding that joins them under one routing key, all named from RabbitmqConstant.
 * The sensor log senders publish to an exchange with its key, and the binding carries the message
 * into the matching queue. A JSON message converter bean is also provided.
 */
package cn.vallavio.nbbaby.common.rabbitmq.config;

import cn.vallavio.nbbaby.common.rabbitmq.constant.RabbitmqConstant;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RabbitmqConfig {

    @Bean
    public Queue SensorLogQueueAlbumService(){
        // The arguments are name, durable, exclusive and autoDelete. The queue survives a broker
        // restart, can be shared by several connections, and is not removed when its last consumer
        // leaves.
        return new Queue(RabbitmqConstant.SENSOR_LOG_QUEUE_ALBUM_SERVICE,true,false,false);
    }

    @Bean
    public DirectExchange SensorLogExchangeAlbumService() {
        // This exchange is durable and not auto-deleted. As a direct exchange, it delivers a
        // message only to queues bound with a key exactly equal to the message's routing key.
        return new DirectExchange(RabbitmqConstant.SENSOR_LOG_EXCHANGE_ALBUM_SERVICE,true,false);
    }

    @Bean
    public Binding SensorLogBindingAlbumService() {
        // Routes messages keyed sensorLogAlbumService from the album exchange into the album
        // queue, and the null argument adds no binding arguments. Any other key on this exchange
        // reaches no queue.
        return new Binding(RabbitmqConstant.SENSOR_LOG_QUEUE_ALBUM_SERVICE, Binding.DestinationType.QUEUE, RabbitmqConstant.SENSOR_LOG_EXCHANGE_ALBUM_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_ALBUM_SERVICE, null);
    }

    @Bean
    public Queue SensorLogQueueUserService(){
        return new Queue(RabbitmqConstant.SENSOR_LOG_QUEUE_USER_SERVICE,true,false,false);
    }

    @Bean
    public DirectExchange SensorLogExchangeUserService() {
        return new DirectExchange(RabbitmqConstant.SENSOR_LOG_EXCHANGE_USER_SERVICE,true,false);
    }

    @Bean
    public Binding SensorLogBindingUserService() {
        return new Binding(RabbitmqConstant.SENSOR_LOG_QUEUE_USER_SERVICE, Binding.DestinationType.QUEUE, RabbitmqConstant.SENSOR_LOG_EXCHANGE_USER_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_USER_SERVICE, null);
    }

    @Bean
    public Queue SensorLogQueueNoteService(){
        return new Queue(RabbitmqConstant.SENSOR_LOG_QUEUE_NOTE_SERVICE,true,false,false);
    }

    @Bean
    public DirectExchange SensorLogExchangeNoteService() {
        return new DirectExchange(RabbitmqConstant.SENSOR_LOG_EXCHANGE_NOTE_SERVICE,true,false);
    }

    @Bean
    public Binding SensorLogBindingNoteService() {
        return new Binding(RabbitmqConstant.SENSOR_LOG_QUEUE_NOTE_SERVICE, Binding.DestinationType.QUEUE, RabbitmqConstant.SENSOR_LOG_EXCHANGE_NOTE_SERVICE, RabbitmqConstant.SENSOR_LOG_ROUTING_KEY_NOTE_SERVICE, null);
    }

    @Bean
    public Queue TopicPunchCardService(){
        return new Queue(RabbitmqConstant.TOPIC_PUNCH_CARD_SERVICE,true,false,false);
    }

    @Bean
    public DirectExchange TopicPunchCardExchangeService(){
        return new DirectExchange(RabbitmqConstant.TOPIC_PUNCH_CARD_EXCHANGE_SERVICE,true,false);
    }

    @Bean
    public Binding TopicInfoExchangerKeyService(){
        // The exchange bound here is a DirectExchange, so routing is by exact key equality, not by
        // pattern.
        return new Binding(RabbitmqConstant.TOPIC_PUNCH_CARD_SERVICE, Binding.DestinationType.QUEUE, RabbitmqConstant.TOPIC_PUNCH_CARD_EXCHANGE_SERVICE, RabbitmqConstant.TOPIC_PUNCH_CARD_EXCHANGE_KEY_SERVICE, null);
    }

    @Bean
    public MessageConverter messageConverter(){
        // Serializes payloads to JSON and records the payload class in a message header, so a
        // consumer using the same converter can rebuild the object.
        return new Jackson2JsonMessageConverter();
    }

}
