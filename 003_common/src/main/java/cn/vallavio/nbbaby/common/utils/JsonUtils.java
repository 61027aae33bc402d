package cn.vallavio.nbbaby.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * fastjson 工具类
 *
 */
public class JsonUtils {

    private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * 将 Object 序列化为 Json 字符串
     *
     * @param object Object
     * @return Json String
     */
    public static String objectToJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 将 json 字符串 解析为 JSONObject
     *
     * @param json String Json
     * @return JSONObject
     */
    public static JSONObject toJSONObject(String json) {
        try {
            // Returns null when the text is not a JSON object or cannot be parsed, so callers must
            // check for null.
            return JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            log.warn("toJSONObjectErr::{}", e);
        }
        return null;
    }

    /**
     * 将 实体类 转为 JSONObject
     *
     * @param object Pojo
     * @return JSONObject
     */
    public static JSONObject pojoToJSONObject(Object object) {
        try {
            // Round-trips through a string, so the result is a new JSONObject built by fastjson's
            // serializer rules. Gives null on failure.
            return JSON.parseObject(JSON.toJSONString(object));
        } catch (Exception e) {
            e.printStackTrace();
            log.warn("pojoToJSONObjectErr::{}", e);
        }
        return null;
    }

    /**
     * 将 Object 转换为 Map
     *
     * @param obj
     * @return
     */
    public static Map<String, Object> toMap(Object obj) {
        // Only values that fastjson turns into a map fit this cast. A list or a plain string
        // throws ClassCastException.
        return (Map<String, Object>) JSON.toJSON(obj);
    }

    /**
     * JSON 字符串 解析为 数组
     *
     * @param json String Json
     * @return JSONArray
     */
    public static JSONArray toJSONArray(String json) {
        try {
            // Unlike the object parsers, failure here gives an empty array, never null.
            return JSON.parseArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            log.warn("toJSONObjectErr::{}", e);
        }
        return new JSONArray();
    }

    /**
     * 将json数据转换成pojo对象
     *
     * @param jsonData JSON字符串
     * @param beanType 类对象
     * @return T
     */
    public static <T> T jsonToPojo(String jsonData, Class<T> beanType) {
        try {
            // Failure is only logged and gives null.
            return JSON.parseObject(jsonData, beanType);
        } catch (Exception e) {
            log.warn("jsonToPojo::{}", e);
        }
        return null;
    }

    /**
     * 将json数据转换成pojo对象
     *
     * @param object
     * @param beanType
     */
    public static <T> T jsonToPojo(Object object, Class<T> beanType) {
        // There is no catch here, so conversion errors reach the caller. The input is serialized
        // first, so it may be a bean, a map or a JSON value.
        return JSON.parseObject(JSON.toJSONString(object), beanType);
    }

    /**
     * 将json数据转换成pojo对象list
     *
     * @param jsonData 数据
     * @param beanType 类对象
     * @return List
     */
    public static <T> List<T> jsonToList(String jsonData, Class<T> beanType) {
        // Parse errors propagate to the caller.
        return JSON.parseArray(jsonData, beanType);
    }

    /**
     * 将json数据转换成pojo对象list
     *
     * @param jsonData 数据
     * @param beanType 類對象
     * @return List
     */
    public static <T> List<T> jsonToList(Object jsonData, Class<T> beanType) {
        return JSON.parseArray(objectToJSONString(jsonData), beanType);
    }

    /**
     * 将json数据转换成jsonString
     *
     * @param object Object
     * @return String
     */
    public static String objectToJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 实现函数 sortAsc 和 sortDesc
     * @param list 数组
     * @param key 键名
     * @param asc 排序方式
     */
    public static void sort(List list, String key, boolean asc) {

        // A null or empty list, or a blank key, leaves the list untouched.
        if (Objects.isNull(list) || list.size() == 0 || StringUtils.isBlank(key)) {
            return;
        }

        // Sorts in place, and every element must be a JSONObject. Values are compared as strings,
        // so "10" sorts before "9". A missing or null value sorts first in ascending order
        // and last in descending order.
        if (asc) {
            list.sort(Comparator.comparing(obj -> ((JSONObject) obj).getString(key), Comparator.nullsFirst(Comparator.<String>naturalOrder())));
        } else {
            list.sort(Comparator.comparing(obj -> ((JSONObject) obj).getString(key), Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
        }
    }

    /**
     * 根据JSON对象的KEY排序，正序
     * @param list 数组
     * @param key 键名
     */
    public static void sortAsc(List list, String key) {
        sort(list, key, true);
    }

    /**
     * 根据JSON对象的KEY排序，逆序
     * @param list 数组
     * @param key 键名
     */
    public static void sortDesc(List list, String key) {
        sort(list, key, false);
    }

    /**
     * 判断JSON是否为空
     * @param json
     * @return Boolean
     */
    public static Boolean isEmpty(JSON json) {
        // Null, an empty array and an empty object count as empty. Any other JSON value does not.
        return Objects.isNull(json) || (json instanceof JSONArray && ((JSONArray) json).isEmpty()) || (json instanceof JSONObject && ((JSONObject) json).isEmpty());
    }

    /**
     * 判断JSON是否包含 key 并且 值等于 value
     * @param json
     * @param key
     * @param value
     * @return Boolean
     */
    public static Boolean containKeyAndEquals(JSON json, String key, Object value) {
        if (isEmpty(json)) {
            return false;
        }

        if (containKey(json, key) && equals(json, key, value)) {
            return true;
        } else if (containKey(json, key) && equals(json, key, value)) {
            return true;
        }

        return false;
    }

    /**
     * 判断JSON是否包含 key
     * @param json
     * @param key
     * @return Boolean
     */
    public static Boolean containKey(JSON json, String key) {
        if (StringUtils.isBlank(key)) {
            return false;
        }
        // On an array, the key is looked up as an element value, not as an index.
        if ((json instanceof JSONObject && ((JSONObject) json).containsKey(key))
                || (json instanceof JSONArray && ((JSONArray) json).contains(key))) {
            return true;
        }

        return false;
    }

    /**
     * 判断json的 key 值是否相等
     * @param json
     * @param key
     * @param value
     * @return Boolean
     */
    public static Boolean equals(JSON json, String key, Object value) {
        if (isEmpty(json) || StringUtils.isBlank(key)) {
            return false;
        }

        if (containKey(json, key)) {
            // Objects.equals needs matching types, so Integer 1 does not equal Long 1 or the
            // string "1". On an array the key is read as an index, and a key that is no index of
            // the array gives false.
            if ((json instanceof JSONObject && Objects.equals(value, ((JSONObject) json).get(key)))
                    || (json instanceof JSONArray && StringUtils.isNumeric(key) && Integer.parseInt(key) < ((JSONArray) json).size()
                        && Objects.equals(value, ((JSONArray) json).get(Integer.parseInt(key))))) {
                return true;
            }

            return false;
        }

        return false;
    }
}
