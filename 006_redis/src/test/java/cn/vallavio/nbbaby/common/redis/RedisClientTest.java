/*
 * Both tests run on a live Redis with the module's beans created by auto-configuration. One checks
 * the anti-brush counter in RedisBusinessUtil, and the other checks RedisClient's values, locks,
 * hashes, multi-get and deletes. Each test uses a random key and deletes what it writes.
 */
package cn.vallavio.nbbaby.common.redis;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import lombok.Data;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * RedisClient and RedisBusinessUtil on the Redis at 127.0.0.1:6379, configured by the module's
 * own auto-configuration.
 */
@SpringBootTest(classes = RedisClientTest.Config.class)
class RedisClientTest {

    @Configuration
    @EnableAutoConfiguration
    static class Config {
    }

    @Data
    public static class Account {
        private Integer accountId;
        private String userName;
    }

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    /**
     * If several RedisTemplate beans exist, the field name selects the one named
     * redisClientTemplate.
     */
    @Autowired
    private RedisTemplate<String, Object> redisClientTemplate;

    /**
     * Instance field, so each test method gets its own random key.
     */
    private final String key = "test:" + UUID.randomUUID();

    @Test
    void preventBrushAllowsTimesCallsThenBlocks() {
        // With a limit of 3, the first three calls pass and the fourth and fifth are refused.
        RedisBusinessUtil util = new RedisBusinessUtil(redisTemplateUtil);
        for (int i = 0; i < 3; i++) {
            assertTrue(util.preventBrush(key, 3));
        }
        assertFalse(util.preventBrush(key, 3));
        assertFalse(util.preventBrush(key, 3));
        // getExpire is in seconds. A value between 60 and 1800 shows the block key lives at most
        // 30 minutes.
        long ttl = redisClientTemplate.getExpire("PREVENT-BRUSH-" + key);
        assertTrue(ttl > 60 && ttl <= 1800, "blocked for 30 minutes, ttl " + ttl);
        RedisClient.del("PREVENT-BRUSH-" + key);
    }

    @Test
    void clientStoresObjectsLocksHashesAndExpiries() {
        Account account = new Account();
        account.setAccountId(7);
        account.setUserName("staff");
        RedisClient.set(key, account, 60);
        // Equality through @Data shows the object comes back with its type and fields.
        assertEquals(account, RedisClient.get(key));
        assertTrue(RedisClient.hasKey(key));

        assertTrue(RedisClient.setIfAbsent(key + ":lock", "lock", 5));
        // The lock from the line above still exists, so the second attempt must fail.
        assertFalse(RedisClient.setIfAbsent(key + ":lock", "lock", 5));

        assertTrue(RedisClient.hset(key + ":hash", "item", "value", 300L));
        assertEquals("value", RedisClient.hget(key + ":hash", "item"));
        assertTrue(RedisClient.hHasKey(key + ":hash", "item"));
        // A positive time to live shows hset gave the hash an expiry.
        assertTrue(redisClientTemplate.getExpire(key + ":hash") > 0);

        // nanoTime makes a user id that is unlikely to exist already; UserRedis stores it under
        // "userId:" plus the id, the name deleted afterwards.
        long userId = System.nanoTime();
        assertTrue(UserRedis.hsetUserInfo(userId, "nickName", "staff"));
        assertEquals(Collections.singletonMap("nickName", "staff"), UserRedis.hgetUserInfo(userId));
        RedisClient.del("userId:" + userId);

        RedisClient.setSecond(key + ":logo", "logo.png", 100);
        // The missing key appears as null in its own slot.
        assertEquals(Arrays.asList("logo.png", null), RedisClient.mGet(Arrays.asList(key + ":logo", key + ":none")));

        for (String k : Arrays.asList(key, key + ":lock", key + ":hash", key + ":logo")) {
            // del gives true only for a key that existed, so each of these keys must still be
            // present.
            assertTrue(RedisClient.del(k));
        }
        assertFalse(RedisClient.hasKey(key));
    }
}
