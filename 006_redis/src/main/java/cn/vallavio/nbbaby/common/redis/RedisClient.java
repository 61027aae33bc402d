/*
 * Exposes static Redis calls on one shared template, which the constructor stores when Spring
 * creates an instance. Static calls made before that instance exists find no template, and each
 * new instance replaces the shared one. Calls that write report true as long as no exception is
 * thrown. Calls that ask Redis for a yes or no treat a null reply as false.
 */
package cn.vallavio.nbbaby.common.redis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Static access to Redis through the redisClientTemplate; the instance that Spring creates hands
 * its template to the static calls. Timeouts are in seconds.
 */
public class RedisClient {

    /**
     * Static so that code with no injected bean can reach Redis; the constructor is the only place
     * that sets it.
     */
    private static RedisTemplate<String, Object> redisTemplate;

    public RedisClient(@Qualifier("redisClientTemplate") RedisTemplate<String, Object> template) {
        redisTemplate = template;
    }

    public static Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    public static boolean set(String key, Object value) {
        redisTemplate.opsForValue().set(key, value);
        return true;
    }

    /**
     * The expiry is applied with the value in one call, so the key never exists without it.
     */
    public static boolean set(String key, Object value, long seconds) {
        redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
        return true;
    }

    public static boolean setSecond(String key, Object value, long seconds) {
        return set(key, value, seconds);
    }

    /**
     * A true result means this call stored the value; false means the key already existed. The
     * expiry lets a lock taken this way lapse if it is never deleted.
     */
    public static boolean setIfAbsent(String key, Object value, long seconds) {
        return setIfAbsent(key, value, seconds, TimeUnit.SECONDS);
    }

    public static boolean setIfAbsent(String key, Object value, long timeout, TimeUnit unit) {
        // Boolean.TRUE.equals turns a null reply into false instead of failing on unboxing.
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value, timeout, unit));
    }

    public static boolean del(String key) {
        return Boolean.TRUE.equals(redisTemplate.delete(key));
    }

    public static boolean hasKey(String key) {
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    public static Object hget(String key, String item) {
        return redisTemplate.opsForHash().get(key, item);
    }

    public static Map<Object, Object> hmget(String key) {
        return redisTemplate.opsForHash().entries(key);
    }

    /**
     * Sets one field of the hash and gives the whole hash the expiry.
     */
    public static boolean hset(String key, String item, Object value, long seconds) {
        redisTemplate.opsForHash().put(key, item, value);
        // The expiry applies to the whole hash and is reset by each hset. If a hash is written
        // with 300 seconds and then with 60, all its fields go in 60 seconds.
        redisTemplate.expire(key, seconds, TimeUnit.SECONDS);
        return true;
    }

    public static boolean hHasKey(String key, String item) {
        return redisTemplate.opsForHash().hasKey(key, item);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> mGet(List<String> keys) {
        // Missing keys give null at their position, so the list lines up with keys; the cast does
        // not check the element types.
        return (List) redisTemplate.opsForValue().multiGet(keys);
    }
}
