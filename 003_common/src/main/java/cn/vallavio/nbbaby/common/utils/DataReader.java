/*
 * Reads a value or list from Redis and, on a miss, loads it through the supplied getter and writes
 * it back.
 */
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.redis.RedisClient;

import java.util.List;

public class DataReader {
    public static <T> T  getDataFromRedisOrDataGetter(String cacheKey, Class<T> clazz, IDataGeter<T> dataGetter) {
        T data = (T) RedisClient.getValue(cacheKey, clazz);
        if (data != null) {
            return data;
        }
        data = dataGetter.getData();
        // Null results are not cached, so the getter runs on every call until it returns a value,
        // which is then kept for 2 × 24 × 3600 = 172800 seconds.
        if (data != null) {
            RedisClient.setValue(cacheKey, data, 2 * 24 * 3600L);
        }
        return data;
    }

    public static <T> List<T>  getListFromRedisOrDataGetter(String cacheKey, Class<T> type, IListDataGetter<T> dataGetter, int keyExpiredSecond) {
        List<T> list = RedisClient.getList(cacheKey, type);
        // An empty cached list counts as a miss, and empty lists are never stored.
        if (list != null && list.size() > 0) {
            return list;
        }
        list = dataGetter.getList();
        if (list != null && list.size() > 0) {
            RedisClient.setList(cacheKey, list, keyExpiredSecond);
        }
        return list;
    }






}
