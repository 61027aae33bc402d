/*
 * Holds the redisClientTemplate as an instance, so callers get it injected rather than through
 * static state. A counter is built by calling incr and then expire, because incr does not set an
 * expiry. A write that succeeds returns true, and a yes-or-no reply of null counts as false.
 */
package cn.vallavio.nbbaby.common.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis operations on the redisClientTemplate for code that holds an instance. Times are in
 * seconds.
 */
public class RedisTemplateUtil {

    private final RedisTemplate<String, Object> redisTemplate;

    public RedisTemplateUtil(@Qualifier("redisClientTemplate") RedisTemplate<String, Object> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public boolean hasKey(String key) {
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    public long incr(String key, long delta) {
        // A missing key counts as 0, so the first incr with delta 1 gives 1; the key has no expiry
        // until expire is called.
        return redisTemplate.opsForValue().increment(key, delta);
    }

    public boolean expire(String key, long seconds) {
        // Gives false when the key does not exist.
        return Boolean.TRUE.equals(redisTemplate.expire(key, seconds, TimeUnit.SECONDS));
    }

    public boolean set(String key, Object value, long seconds) {
        redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
        return true;
    }
}
