/*
 * Holds the string names shared by the broker configuration and the senders: queue, exchange and
 * routing key names for each message flow, plus a few other string values.
 */
package cn.vallavio.nbbaby.common.rabbitmq.constant;

/**
 * Only static constants live here, so a name changed here changes both the declared binding and
 * the publishing code together.
 */
public class RabbitmqConstant {
    /**
     * Each group of three goes together: a sender publishes to the exchange with the key, and the
     * binding declared from these names delivers to the queue. The key differs from the queue
     * name, so using the queue name as the routing key reaches nothing.
     */
    public static final String SENSOR_LOG_QUEUE_ALBUM_SERVICE = "sensorLogQueueAlbumService";
    public static final String SENSOR_LOG_EXCHANGE_ALBUM_SERVICE = "sensorLogExchangeAlbumService";
    public static final String SENSOR_LOG_ROUTING_KEY_ALBUM_SERVICE = "sensorLogAlbumService";

    public static final String SENSOR_LOG_QUEUE_USER_SERVICE = "sensorLogQueueUserService";
    public static final String SENSOR_LOG_EXCHANGE_USER_SERVICE = "sensorLogExchangeUserService";
    public static final String SENSOR_LOG_ROUTING_KEY_USER_SERVICE = "sensorLogUserService";

    public static final String SENSOR_LOG_QUEUE_NOTE_SERVICE = "sensorLogQueueNoteService";
    public static final String SENSOR_LOG_EXCHANGE_NOTE_SERVICE = "sensorLogExchangeNoteService";
    public static final String SENSOR_LOG_ROUTING_KEY_NOTE_SERVICE = "sensorLogNoteService";

    /**
     * These are plain strings that play no part in any binding declared in RabbitmqConfig.
     */
    public static final String INVITE_COUNT = "vallavio_invite_counting";

    public static final String PHONE = "vallavio_phone";

    public static final String LOGIN_SUCCESS = "VallaVioLoginSuccess";

    public static final String ALBUM_INVITE_SUCCESS = "VallaVioAlbumInviteSuccess";

    public static final  String ALBUM_PUBLISH_SUCCESS = "VallaVioAlbumPublishSuccess";

    public static final String  NOTE_PUBLISH_SUCCESS = "VallaVioNotePublishSuccess";

    /**
     * The declared queues and exchanges are durable, so renaming one of these leaves the old
     * object on the broker and creates a new one. Messages waiting in the old queue are not moved.
     */
    public static final String TOPIC_PUNCH_CARD_SERVICE = "topicPunchCardService";
    public static final String TOPIC_PUNCH_CARD_EXCHANGE_SERVICE = "topicPunchCardExchangeService";
    public static final String TOPIC_PUNCH_CARD_EXCHANGE_KEY_SERVICE = "topicPunchCardExchangeKeyService";

    public static final String BIP_SYSTEM_NOTICE_EXCHANGE_SERVICE = "bipSystemNoticeExchangeService";    // BIP系统消息发送

    /**
     * Routing keys and queue names pair by prefix, for example likeMessageExchangeKeyService with
     * likeMessageQueueService. Nothing in this class enforces that pairing.
     */
    public static final String LIKE_MESSAGE_EXCHANGE_KEY_SERVICE = "likeMessageExchangeKeyService";
    public static final String COLLECT_MESSAGE_EXCHANGE_KEY_SERVICE = "collectMessageExchangeKeyService";
    public static final String FOCUS_MESSAGE_EXCHANGE_KEY_SERVICE = "focusMessageExchangeKeyService";
    public static final String COMMENT_MESSAGE_EXCHANGE_KEY_SERVICE = "commentMessageExchangeKeyService";
    public static final String SYSTEM_MESSAGE_EXCHANGE_KEY_SERVICE = "systemMessageExchangeKeyService";
    public static final String PRIVATE_MESSAGE_EXCHANGE_KEY_SERVICE = "privateMessageExchangeKeyService";
    public static final String PUSH_MESSAGE_EXCHANGE_KEY_SERVICE = "pushMessageExchangeKeyService";
    public static final String LIKE_MESSAGE_QUEUE_SERVICE = "likeMessageQueueService";
    public static final String COLLECT_MESSAGE_QUEUE_SERVICE = "collectMessageQueueService";
    public static final String FOCUS_MESSAGE_QUEUE_SERVICE = "focusMessageQueueService";
    public static final String COMMENT_MESSAGE_QUEUE_SERVICE = "commentMessageQueueService";
    public static final String SYSTEM_MESSAGE_QUEUE_SERVICE = "systemMessageQueueService";
    public static final String PRIVATE_MESSAGE_QUEUE_SERVICE = "privateMessageQueueService";
    public static final String PUSH_MESSAGE_QUEUE_SERVICE = "pushMessageQueueService";

}
