package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * <p>验证工具类.
 */
public class ValidateUtil {

    /**
     * matches() makes the pattern cover the whole string. It allows one leading minus sign, but no
     * plus sign, decimal point or spaces. "" does not match, and null throws.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("^-?[0-9]+");
    
    /**
     * The whole string must match. That is an optional "+digits" prefix followed by 11 digits that
     * start with 1 and have 3-9 as the second digit, as in "13812345678". Null throws.
     */
    private static Pattern MOBILE_PATTERN = Pattern.compile("(\\+\\d+)?1[3-9]\\d{9}$");

    /**
     * 是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        return NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * 是否是数字并且字符串长度符合要求
     *
     * @param str 需要判断的字符串
     * @param limit 要求长度
     * @return
     */
    public static boolean validNumber(String str, int limit) {
        // The length counts the minus sign, so "-123" needs a limit of 4.
        return str != null && str.length() == limit && isNum(str);
    }
    
    /**
    * @Description: 判断字符串是否为空
    * @Param: [str]
    * @Return: boolean 空返回true
    */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
    * @Description: 判断字符串是否不为空
    * @Param: [str]
    * @Return: boolean 非空返回true
    */
    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    /**
    * @Description: 判断integer实例是否为null
    * @Param: [integer]
    * @Return: boolean true为null, false不为null
    */
    public static boolean isEmpty(Integer integer) {
        return integer == null;
    }
    
    /**
     * @Description: 判断long实例是否为null
     * @Param: [num]
     * @Return: boolean true为null, false不为null
     */
     public static boolean isEmpty(Long num) {
         return num == null;
     }

    /**
    * @Description: 判断date实例是否为null
    * @Param: [date]
    * @Return: boolean true为null, false不为null
    */
    public static boolean isEmpty(Date date) {
        return date == null;
    }

    public static boolean isEmptyOrBefore1970(LocalDate localDate) {
        // Any date in the year 1970 counts as empty, not only the epoch day.
        return localDate == null || localDate.getYear() <= 1970;
    }

    public static boolean isEmptyOrBefore1970(LocalDateTime localDateTime) {
        // Has the same year rule as the LocalDate overload.
        return localDateTime == null || localDateTime.getYear() <= 1970;
    }

    public static boolean isEmpty(LocalDate localDate) {
    	return localDate == null;
    }

    public static boolean isEmpty(LocalDateTime localDateTime) {
    	return localDateTime == null;
    }
    public static boolean isNotEmpty(LocalDate localDate) {
    	return localDate != null;
    }

    public static boolean isNotEmpty(LocalDateTime localDateTime) {
    	return localDateTime != null;
    }

    /**
    * @Description: 判断date实例是否为null, 同empty方法
    * @Param: [date]
    * @Return: boolean true为null, false不为null
    */
    public static boolean invalid(Date date) {
        return date == null;
    }

    public static boolean invalid(Long num) {
        // Unlike isEmpty(Long), this also rejects 0 and negative values.
        return num == null || num <= 0;
    }

    /**
    * @Description: 判断localdatetime实例是否为null
    * @Param: [localDateTime]
    * @Return: boolean true为null, false不为null
    */
    public static boolean empty(LocalDateTime localDateTime) {
        return localDateTime == null;
    }

    /**
     * @Description:  判断collection或set集合是否为空
     * @Param: [collection]
     * @Return: boolean true为null 或者 size=0, false不为null且size>0
     */
    public static boolean isEmpty(Collection<?> collection) {
    	return CollectionUtils.isEmpty(collection);
    }
    
    /**
     * 判断字符串是否为null
     * 本方法, 不做字符串的trim或者length的实际处理, 调用方应根据实际业务需求自行处理
     * @param s
     * @return
     */
    public static boolean empty(String s) {
        // Checks only for null, so "" and "  " return false.
        return s == null;
    }

    /**
     * 判断{@link Long}是否大于0
     * 如果传入{@code i}为{@code null}, 返回{@code false}
     *
     * Integer x = null;
     * if (ValidateUtil.isPositive(x)) {
     *     //此处要执行, 必须没有触发NPE
     *     int a = x.intValue();
     * }
     * @param i
     * @return {@link Boolean}
     */
    public static boolean isPositive(Long i) {
    	return i != null && i > 0L;
    }
    
    /**
     * 判断{@code i}是否不大于0
     * @see #isPositive(Long)
     * @param i
     * @return
     */
    public static boolean notPositive(Long i) {
    	return !isPositive(i);
    }
    
    /**
     * 判断{@link Integer}是否大于0
     * @see #isPositive(Long)
     * @param i
     * @return {@link Boolean}
     */
    public static boolean isPositive(Integer i) {
    	return i != null && i > 0;
    }
    
    /**
     * 判断{@code i}是否不大于0
     * @see #isPositive(Long)
     * @param i
     * @return
     */
    public static boolean notPositive(Integer i) {
    	return !isPositive(i);
    }
    
    /**
     * 判断{@code i}是否不大于0; 同{@link #notPositive(Integer)}
     * @param i
     * @return
     */
    public static boolean invalid(Integer i) {
    	return notPositive(i);
    }
    
    /**
     * 判断{@code string}是否为空
     * 请注意! 本方法不只是判空, 还需要判断trim后的字符串长度
     *
     * @param string
     * @return
     */
    public static boolean invalid(String string) {
    	// A string of only whitespace also counts as invalid.
    	return string == null || string.length() <= 0 || string.trim().length() <= 0;
    }
    
    /**
     * 判断{@code collection}是否为空
     * @param collection
     * @return {@code true}表示是空对象, {@code false}表示不是空对象
     */
    public static boolean invalid(Collection<?> collection) {
    	return collection == null || collection.size() <= 0;
    }

    /**
     * <p>判断一个Integer数字是否在min和max之间</p>
     *
     * <pre>
     *     - 包括min和max
     *     - 如果传入的数字为null 则返回false
     * </pre>
     *
     * @param num
     * @param min
     * @param max
     * @return
     */
    public static boolean range(Integer num,int min,int max) {
        // Both bounds are inclusive. If min > max, the result is always false.
        return num != null && num >= min && num <= max;
    }

    /**
     * 判断给定的值是否不在最大值最小值之间; 同{@link #range(Integer, int, int)}
     *
     * @param num
     * @param min
     * @param max
     * @return
     */
    public static boolean notInRange(Integer num, int min, int max) {
        return !range(num, min, max);
    }

    /**
     * 检查两个值是否相等
     *
     * @param i1
     * @param i2
     * @return 相等为 {@code true}
     */
    public static boolean equals(Long i1, Long i2) {
        // Compares by value, so two separate Long objects holding the same number are equal, which
        // == would not ensure. Two nulls are equal.
        return Objects.equals(i1, i2);
    }

    /**
     * 参考 {@link #equals(Long, Long)}
     * @param i1
     * @param i2
     * @return
     */
    public static boolean notEquals(Long i1, Long i2) {
        return !equals(i1, i2);
    }

    public static boolean isMobile(final String str) {
        return MOBILE_PATTERN.matcher(str).matches();
    }

}
