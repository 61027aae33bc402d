/*
 * Fluent validator that collects failure messages for request parameters: each check appends a
 * message to a shared list and returns the same Checker, so calls chain. Every check does nothing
 * once a message already exists, so a chain usually keeps only its first failure. Key-based
 * overloads read values from the JSONObject given to the constructor. Value-based overloads take
 * the value directly and also work on an instance from build(). After the chain, result() joins
 * the messages into one string and check() throws FieldValidateException carrying the first;
 * static helpers outside the chain replace out-of-range paging values with defaults.
 */
package cn.vallavio.nbbaby.common.rest;

import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The public regex strings mobile, email and version are static and not final, so reassigning one
 * changes the pattern used by every Checker instance afterwards.
 */
public class Checker {
    /**
     * 最大值
     */
    public static final BigDecimal MAX_AMOUNT = new BigDecimal("100000000.00");

    /**
     * 手机号
     */
    public static String mobile = "(\\+\\d+)?1[3-9]\\d{9}$";
    /**
     * 邮箱
     */
    public static String email = "^[A-Za-z0-9\\u4e00-\\u9fa5]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
    /**
     * 固定电话
     */
    public static String fixPhone = "(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)|(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)";

    /**
     * 版本号
     */
    public static String version = "^([1-9]|[1-9][0-9])\\.([0-9]|[1-9][0-9])\\.([0-9]|[1-9][0-9])$";

    /**
     * Source for the key-based overloads such as notBlank(k) and greaterThan(k, limit); it stays
     * null when the instance comes from the no-arg constructor or build(), so those overloads need
     * the JSONObject constructor.
     */
    private JSONObject data;
    /**
     * Messages in the order they were added; it is shared by every check, read by hasResult,
     * result() and check(), and never cleared, so an instance validates one request.
     */
    private List<String> result = new ArrayList<>();

    public Checker(JSONObject data) {
        this.data = data;
    }

    public Checker() {
    }

    /**
     * The returned instance has no data, so only the overloads that take the value as an argument
     * can be used on it.
     */
    public static Checker build() {
        return new Checker();
    }

    /**
     * 判断是否有验证异常
     *
     * @return
     */
    public boolean hasResult() {
        // Gate read at the start of every check; once it is true, later checks return without
        // evaluating anything.
        return !result.isEmpty();
    }

    /**
     * 校验非空
     *
     * @param k
     * @return
     */
    public Checker notBlank(String k) {
        // Short-circuit: if an earlier check already failed, this check is skipped so that the
        // first failure stays the reported one.
        if (hasResult()) {
            return this;
        }
        // A missing key gives null here, and fastjson turns a non-string value into its string
        // form, so a number field counts as non-blank.
        String v = data.getString(k);
        // The value is trimmed before comparing, so "   " counts as blank just like null or "".
        if (v == null || v.trim().equals("")) {
            result.add(k + "不能为空");
        }
        return this;
    }

    /**
     * 校验非空
     *
     * @param k
     * @return
     */
    public Checker notBlankDataTip(String k, String tip) {
        if (hasResult()) {
            return this;
        }
        String v = data.getString(k);
        if (v == null || v.trim().equals("")) {
            // The caller's tip is stored verbatim instead of the key plus the fixed suffix.
            result.add(tip);
        }
        return this;
    }

    /**
     * 校验非空
     *
     * @param key
     * @param value
     * @return
     */
    public Checker notBlank(String key, String value) {
        if (hasResult()) {
            return this;
        }
        // Same rule as the key-based version, but the value comes from the caller, so this also
        // works without data.
        if (value == null || value.trim().equals("")) {
            result.add(key + "不能为空");
        }
        return this;
    }

    /**
     * 校验非空
     *
     * @param tip
     * @param value
     * @return
     */
    public Checker notBlankTip(String tip, String value) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value.trim().equals("")) {
            result.add(tip);
        }
        return this;
    }


    /**
     * 校验不能为空集合
     *
     * @param tip
     * @param col
     * @return
     */
    public Checker notEmptyTip(String tip, Collection col) {
        if (hasResult()) {
            return this;
        }
        // Both a null collection and an empty one fail; the collection's elements are not
        // inspected.
        if (col == null || col.isEmpty()) {
            result.add(tip);
        }
        return this;
    }


    /**
     * 校验非空
     *
     * @param key
     * @param value
     * @return
     */
    public Checker notNull(String key, Object value) {
        if (hasResult()) {
            return this;
        }
        // Only null fails here; an empty or blank string passes, unlike notBlank.
        if (value == null) {
            result.add(key + "不能为空");
        }
        return this;
    }

    /**
     * 校验非空
     *
     * @param msg
     * @param value
     * @return
     */
    public Checker notNullTip(String msg, Object value) {
        if (hasResult()) {
            return this;
        }
        if (value == null) {
            result.add(msg);
        }
        return this;
    }

    /**
     * 校验非空
     *
     * @param predict
     * @param msg
     * @param value
     * @return
     */
    public Checker notNullTip(boolean predict, String msg, Object value) {
        if (hasResult()) {
            return this;
        }
        // The null test applies only when predict is true, which makes the field conditionally
        // required.
        if (predict && value == null) {
            result.add(msg);
        }
        return this;
    }

    /**
     * 添加校验结果
     * @param msg
     * @return
     */
    public Checker addResult(String msg) {
        if (hasResult()) {
            return this;
        }
        // Lets callers record a custom failure; it is ignored when a message already exists, like
        // any other check.
        result.add(msg);
        return this;
    }

    /**
     * 必须大于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThan(String k, int limit) {
        if (hasResult()) {
            return this;
        }
        // fastjson's getIntValue returns 0 for a missing or null key, so a missing field with
        // limit 0 fails because 0 <= 0.
        int v = data.getIntValue(k);
        if (v <= limit) {
            result.add(k + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThan(String key, Integer value, Integer limit) {
        if (hasResult()) {
            return this;
        }
        // A null value fails; limit is unboxed in the comparison, so it must be non-null.
        if (value == null || value <= limit) {
            result.add(key + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThan(String key, Integer value, Integer limit, Boolean require) {
        // With require true, a null value is reported by notNull and the gate below then stops.
        // With require false or null, a null value passes silently and only a present value is
        // compared.
        if (Objects.equals(true, require)) {
            notNull(key, value);
        }
        if (hasResult()) {
            return this;
        }
        if (value != null && value <= limit) {
            result.add(key + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThan(String k, long limit) {
        if (hasResult()) {
            return this;
        }
        // A missing key reads as 0L, so it fails for any limit of 0 or above.
        long v = data.getLongValue(k);
        if (v <= limit) {
            result.add(k + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThan(String k, BigDecimal limit) {
        if (hasResult()) {
            return this;
        }
        BigDecimal v = data.getBigDecimal(k);
        // compareTo ignores scale, so 1.00 against a limit of 1 compares as equal and fails; a
        // missing key yields null from getBigDecimal and also fails.
        if (v == null || v.compareTo(limit) <= 0) {
            result.add(k + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThan(String k, BigDecimal value, BigDecimal limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value.compareTo(limit) <= 0) {
            result.add(k + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThan(String key, Long value, long limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value <= limit) {
            result.add(key + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param tip
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThanTip(String tip, Long value, long limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value <= limit) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param tip
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThanTip(String tip, BigDecimal value, BigDecimal limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value.compareTo(limit) <= 0) {
            result.add(tip);
        }
        return this;
    }


    /**
     * 必须大于
     *
     * @param tip
     * @param key
     * @param limit
     * @return
     */
    public Checker greaterThanTip(String tip, String key, long limit) {
        if (hasResult()) {
            return this;
        }
        // The field is read with getIntValue and only then widened to long for the comparison; a
        // missing key reads as 0.
        if (data.getIntValue(key) <= limit) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param tip
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThanTip(String tip, Integer value, int limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value <= limit) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThan(String k, double limit) {
        if (hasResult()) {
            return this;
        }
        // A missing key reads as 0.0, so with limit 0.0 it fails.
        double v = data.getDoubleValue(k);
        if (v <= limit) {
            result.add(k + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param msg
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThanTip(String msg, String k, double limit) {
        if (hasResult()) {
            return this;
        }
        double v = data.getDoubleValue(k);
        if (v <= limit) {
            result.add(msg);
        }
        return this;
    }

    /**
     * 必须大于等于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker greaterThanOrEqual(String k, double limit) {
        if (hasResult()) {
            return this;
        }
        double v = data.getDoubleValue(k);
        // Equality passes here: with limit 5 the value 5.0 is accepted and 4.9 is rejected.
        if (v < limit) {
            result.add(k + "必须大于等于" + limit);
        }
        return this;
    }

    /**
     * 必须大于等于
     *
     * @param tip
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThanOrEqual(String tip, BigDecimal value, BigDecimal limit) {
        if (hasResult()) {
            return this;
        }
        // The values are compared as double approximations rather than with compareTo, and neither
        // value nor limit may be null. The message still appends the fixed suffix to tip.
        if (value.doubleValue() < limit.doubleValue()) {
            result.add(tip + "必须大于等于" + limit);
        }
        return this;
    }

    /**
     * 必须大于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker greaterThan(String key, Double value, double limit) {
        if (hasResult()) {
            return this;
        }
        // A null Double fails before unboxing; equality with the limit also fails.
        if (value == null || value <= limit) {
            result.add(key + "必须大于" + limit);
        }
        return this;
    }

    /**
     * 必须小于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker lessThan(String k, int limit) {
        if (hasResult()) {
            return this;
        }
        int v = data.getIntValue(k);
        // A missing key reads as 0, so it passes whenever limit is positive.
        if (v >= limit) {
            result.add(k + "必须小于" + limit);
        }
        return this;
    }

    /**
     * 必须小于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker lessThan(String key, Integer value, int limit) {
        if (hasResult()) {
            return this;
        }
        // Equality fails, so with limit 500 the largest accepted value is 499.
        if (value == null || value >= limit) {
            result.add(key + "必须小于" + limit);
        }
        return this;
    }

    /**
     * 必须小于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker lessThan(String k, long limit) {
        if (hasResult()) {
            return this;
        }
        // Missing key reads as 0L, which passes for any positive limit.
        long v = data.getLongValue(k);
        if (v >= limit) {
            result.add(k + "必须小于" + limit);
        }
        return this;
    }

    /**
     * 必须小于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker lessThan(String key, Long value, long limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value >= limit) {
            result.add(key + "必须小于" + limit);
        }
        return this;
    }

    /**
     * 必须小于
     *
     * @param k
     * @param limit
     * @return
     */
    public Checker lessThan(String k, double limit) {
        if (hasResult()) {
            return this;
        }
        // Missing key reads as 0.0; a value equal to the limit fails.
        double v = data.getDoubleValue(k);
        if (v >= limit) {
            result.add(k + "必须小于" + limit);
        }
        return this;
    }

    /**
     * 必须小于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker lessThan(String key, Double value, double limit) {
        if (hasResult()) {
            return this;
        }
        // A null Double fails before the comparison unboxes it.
        if (value == null || value >= limit) {
            result.add(key + "必须小于" + limit);
        }
        return this;
    }

    /**
     * 必须小于等于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker lessEqualThan(String key, BigDecimal value, BigDecimal limit) {
        if (hasResult()) {
            return this;
        }
        // Equal values pass and scale is ignored; value is dereferenced directly, so a null value
        // throws instead of recording a message.
        if (value.compareTo(limit) > 0) {
            result.add(key + "必须小于等于" + limit);
        }
        return this;
    }

    /**
     * 必须小于等于
     *
     * @param tip
     * @param value
     * @param limit
     * @return
     */
    public Checker lessEqualThanTip(String tip, Long value, long limit) {
        if (hasResult()) {
            return this;
        }
        // Null fails; equality passes, so with limit 10 the value 10 is accepted and 11 is
        // rejected.
        if (value == null || value > limit) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 必须小于等于
     *
     * @param tip
     * @param value
     * @param limit
     * @return
     */
    public Checker lessEqualThanTip(String tip, Integer value, int limit) {
        if (hasResult()) {
            return this;
        }
        if (value == null || value > limit) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 判断值是否在区间内
     *
     * @param key
     * @param value
     * @param min
     * @param max
     * @return
     */
    public Checker between(String key, Double value, int min, int max) {
        if (hasResult()) {
            return this;
        }
        // Both bounds are inclusive and the int bounds widen to double: with min 1 and max 3, 2.5
        // and 3.0 pass and 3.01 fails.
        if (value == null || !(min <= value && value <= max)) {
            result.add(key + "必须在区间内:" + min + " - " + max);
        }
        return this;
    }

    /**
     * 判断值是否在区间内
     *
     * @param key
     * @param value
     * @param min
     * @param max
     * @return
     */
    public Checker between(String key, Integer value, int min, int max) {
        if (hasResult()) {
            return this;
        }
        // Inclusive on both ends: with min 1 and max 10, both 1 and 10 pass, while 0 and 11 fail,
        // as does null.
        if (value == null || min > value || value > max) {
            result.add(key + "必须在区间内:" + min + " - " + max);
        }
        return this;
    }

    /**
     * 判断值是否在区间内
     *
     * @param key
     * @param value
     * @param min
     * @param max
     * @return
     */
    public Checker between(String key, BigDecimal value, BigDecimal min, BigDecimal max) {
        if (hasResult()) {
            return this;
        }
        // Inclusive bounds compared by value regardless of scale; a null value throws from
        // compareTo rather than recording a message.
        if (min.compareTo(value) > 0 || max.compareTo(value) < 0) {
            result.add(key + "必须在区间内:" + min.toString() + " - " + max.toString());
        }
        return this;
    }

    /**
     * 校验结果
     *
     * @return
     */
    public String result() {
        // Returns null when every check passed and the lone message unchanged when there is one.
        if (result.isEmpty()) {
            return null;
        }
        if (result.size() == 1) {
            return result.get(0);
        }
        StringBuilder sb = new StringBuilder();
        // Each message is followed by ", ", and the trailing pair is removed afterwards: for ["a",
        // "b"] the builder holds "a, b, " and becomes "a, b".
        for (String s : result) {
            sb.append(s).append(", ");
        }
        int len = sb.length();
        sb.delete(len - 2, len);
        return sb.toString();
    }

    /**
     * 分页参数验证
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Checker pageParamCheck(Integer pageNo, Integer pageSize) {
        if (hasResult()) {
            return this;
        }
        // The gate makes this chain stop at the first failure: pageNo 0 passes notNull, fails
        // greaterThan with "pageNo必须大于0", and everything after is skipped. The joined string
        // returned by result() is discarded; callers read it later. Accepted values run from 1 to
        // 499.
        notNull("pageNo", pageNo)
                .notNull("pageSize", pageSize)
                .greaterThan("pageNo", pageNo, 0)
                .greaterThan("pageSize", pageSize, 0)
                .lessThan("pageNo", pageNo, 500)
                .lessThan("pageSize", pageSize, 500)
                .result();
        return this;
    }

    /**
     * 修复pageVal值
     *
     * @param pageVal
     * @return
     */
    public static Integer pageValRepair(Integer pageVal, Integer defValue) {
        // Null, non-positive values and values above 500 are replaced by defValue, while 500
        // itself is kept. For example, 600 becomes defValue and 250 stays; defValue is returned as
        // given, even if null.
        if (Objects.isNull(pageVal) || pageVal <= 0 || pageVal > 500) {
            pageVal = defValue;
        }
        return pageVal;
    }

    /**
     * 修复pageVal值
     *
     * @param pageVal
     * @return
     */
    public static Integer pageNoRepair(Integer pageVal) {
        // Page numbers fall back to 1.
        return pageValRepair(pageVal, 1);
    }

    /**
     * 修复pageVal值
     *
     * @param pageVal
     * @return
     */
    public static Integer pageSizeRepair(Integer pageVal) {
        // Overload resolution picks by static type: an Integer argument lands here and falls back
        // to 20 with a cap of 500, whereas a Long argument reaches the long version below, which
        // falls back to 10.
        return pageValRepair(pageVal, 20);
    }

    /**
     * 分页参数验证,必须大于0且小于500
     * @param pageSize
     * @return
     */
    public Checker pageNoCheck(int pageSize) {
        if (hasResult()) {
            return this;
        }
        // Checks the int argument against 1..499 inclusive, and messages are reported under the
        // key "pageSize"; the joined string from result() is discarded here.
        greaterThan("pageSize", pageSize, 0)
                .lessThan("pageSize", pageSize, 500)
                .result();
        return this;
    }

    /**
     * 手机号校验
     *
     * @param mobile
     * @return
     */
    public Checker mobile(String mobile) {
        if (hasResult()) {
            return this;
        }
        // Pattern.matches needs the whole string to match, and a null input throws. The pattern
        // accepts an optional "+digits" prefix followed by eleven digits starting with 1 and a
        // second digit from 3 to 9.
        if (!Pattern.matches(Checker.mobile, mobile)) {
            result.add("手机号格式异常");
        }
        return this;
    }

    /**
     * 邮箱地址校验
     *
     * @param email
     * @return
     */
    public Checker email(String email) {
        if (hasResult()) {
            return this;
        }
        // The local part admits only ASCII letters, digits and CJK characters, so a dot or plus
        // before "@" fails. The domain needs at least one dot-separated suffix.
        if (!Pattern.matches(Checker.email, email)) {
            result.add("邮箱格式异常");
        }
        return this;
    }

    /**
     * 版本号校验
     *
     * @param version
     * @return
     */
    public Checker version(String version) {
        if (hasResult()) {
            return this;
        }
        // Requires exactly three dot-separated numbers with no leading zeros: major 1–99, minor
        // and patch 0–99. So "1.0.0" passes, while "01.0.0", "0.1.0" and "1.0" fail.
        if (!Pattern.matches(Checker.version, version)) {
            result.add("版本号格式异常");
        }
        return this;
    }

    /**
     * 正则校验
     *
     * @param regex
     * @param value
     * @param tip
     * @return
     */
    public Checker regexTip(String regex, String value, String tip) {
        if (hasResult()) {
            return this;
        }
        // The regex is compiled on each call and must match the whole value; a null value throws.
        if (!Pattern.matches(regex, value)) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 必须小于等于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker lessEqualThan(String key, Long value, Long limit) {
        if (hasResult()) {
            return this;
        }
        // Null fails, equal passes; limit must be non-null for compareTo when the value is
        // present.
        if (Objects.isNull(value) || value.compareTo(limit) > 0) {
            result.add(key + "必须小于等于" + limit);
        }
        return this;
    }

    /**
     * 必须小于等于
     *
     * @param key
     * @param value
     * @param limit
     * @return
     */
    public Checker lessEqualThan(String key, Integer value, Integer limit) {
        if (hasResult()) {
            return this;
        }
        if (Objects.isNull(value) || value.compareTo(limit) > 0) {
            result.add(key + "必须小于等于" + limit);
        }
        return this;
    }

    /**
     * 邮编校验
     *
     * @param val
     * @return
     */
    public Checker postCode(String val) {
        if (hasResult()) {
            return this;
        }
        // Accepts exactly six digits and nothing else, so a value with spaces or dashes fails.
        if (!Pattern.matches("[0-9]\\d{5}", val)) {
            result.add("邮编格式异常");
        }
        return this;
    }

    /**
     * 断言
     *
     * @param predict
     * @param tip
     * @return
     */
    public Checker predictFalse(boolean predict, String tip) {
        if (hasResult()) {
            return this;
        }
        // Records tip when the condition is true, so callers pass the failure condition itself
        // rather than the expected state.
        if (predict) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 是否包含在集合中
     *
     * @param key
     * @param val
     * @param list
     * @return
     */
    public Checker contains(String key, String val, List<String> list) {
        if (hasResult()) {
            return this;
        }
        // Membership uses equals on the list elements; a null value fails, and the message lists
        // every allowed value.
        if (val == null || !list.contains(val)) {
            result.add(key + "参数必须为其中之一：" + list.toString());
        }
        return this;
    }

    /**
     * 是否包含在集合中
     *
     * @param key
     * @param val
     * @param list
     * @return
     */
    public Checker contains(String key, String val, List<String> list, Boolean require) {
        if (Objects.equals(require, true)) {
            notNull(key, val);
        }
        if (hasResult()) {
            return this;
        }
        // With require not true, a null value passes and only a present value must be in the list.
        if (val != null && !list.contains(val)) {
            result.add(key + "参数必须为其中之一：" + list.toString());
        }
        return this;
    }

    /**
     * 是否包含在集合中
     *
     * @param key
     * @param val
     * @param list
     * @return
     */
    public Checker contains(String key, Integer val, List<Integer> list) {
        if (hasResult()) {
            return this;
        }
        if (val == null || !list.contains(val)) {
            result.add(key + "参数必须为其中之一：" + list.toString());
        }
        return this;
    }


    /**
     * 是否包含在集合中
     *
     * @param key
     * @param val
     * @param list
     * @return
     */
    public Checker contains(String key, Integer val, List<Integer> list, Boolean require) {
        if (Objects.equals(require, true)) {
            notNull(key, val);
        }
        if (hasResult()) {
            return this;
        }
        if (val != null && !list.contains(val)) {
            result.add(key + "参数必须为其中之一：" + list.toString());
        }
        return this;
    }


    /**
     * 是否包含在集合中
     *
     * @param flag
     * @param val
     * @param list
     * @return
     */
    public Checker contains(boolean flag, String key, Integer val, List<Integer> list) {
        if (hasResult()) {
            return this;
        }
        // When flag is false the membership test is skipped entirely, so even null passes.
        if (!flag) {
            return this;
        }
        if (val == null || !list.contains(val)) {
            result.add(key + "参数必须为其中之一：" + list.toString());
        }
        return this;
    }

    /**
     * 是否包含在集合中
     *
     * @param key
     * @param val
     * @param list
     * @return
     */
    public Checker containsTip(String key, Integer val, List<Integer> list, String tip) {
        if (hasResult()) {
            return this;
        }
        // Same membership rule as contains, but only the caller's tip is recorded.
        if (val == null || !list.contains(val)) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 包含其中多个
     *
     * @param key
     * @param val
     * @param list
     * @return
     */
    public Checker containsMultiple(String key, String val, List<Integer> list) {
        if (hasResult()) {
            return this;
        }
        // notBlank records a failure for a blank input but does not stop this method. The loop
        // below runs only for non-blank input, because StringUtils.isNotBlank guards it.
        notBlank(key, val);
        if (StringUtils.isNotBlank(val)) {
            // String.split drops trailing empty strings, so "1,2," checks two elements, while ",1"
            // yields a leading "" that fails to parse.
            String[] split = val.split(",");
            for (int i = 0; i < split.length; i++) {
                try {
                    // Integer.parseInt does not trim, so "1, 2" fails on " 2". The first element
                    // missing from the list records one message and returns.
                    if (!list.contains(Integer.parseInt(split[i]))) {
                        result.add(key + "参数中所有元素必须为其中之一：" + list.toString());
                        return this;
                    }
                } catch (Exception e) {
                    // A parse failure records its message and the loop continues, so "a,b" against
                    // [1] records two identical messages.
                    result.add(key + "参数中所有元素必须为数字");
                }
            }
        }
        return this;
    }

    /**
     * 金额正则：非负数，最多2位小数
     */
    private static Pattern amountPattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");

    /**
     * 金额验证
     *
     * @param key
     * @param val
     * @return
     */
    public Checker isAmount(String key, BigDecimal val) {
        if (hasResult()) {
            return this;
        }
        if (val == null) {
            result.add(key + "无效金额");
        } else {
            // The range is zero inclusive up to MAX_AMOUNT exclusive, so exactly 100000000.00 is
            // rejected and negative values are too.
            if (val.compareTo(BigDecimal.ZERO) >= 0 && val.compareTo(MAX_AMOUNT) < 0) {
                // The check runs on BigDecimal.toString, so scale matters: 0.10 passes, while
                // 1.500 fails despite equalling 1.5. Scientific forms such as 1E+3 also fail
                // because the pattern allows only plain digits with at most two decimals.
                Matcher match = amountPattern.matcher(val.toString());
                if (!match.matches()) {
                    result.add(key + "无效金额");
                }
            } else {
                result.add(key + "无效金额");
            }
        }
        return this;
    }

    /**
     * 最大长度验证
     *
     * @param tip
     * @param value
     * @param length
     * @return
     */
    public Checker maxLength(String tip, String value, int length) {
        if (hasResult()) {
            return this;
        }
        // Null passes, and surrounding whitespace is ignored before measuring. Length counts
        // UTF-16 chars: with length 5, "  abc  " passes and "abcdef" fails.
        if (value != null && value.trim().length() > length) {
            result.add(tip);
        }
        return this;
    }

    /**
     * 检查是否有校验异常，如果有，抛出异常
     *
     * @return
     */
    public Checker check() {
        if (hasResult()) {
            // Only the first message goes into the exception; any later ones are left in the list
            // and are not thrown.
            throw new FieldValidateException(result.get(0));
        }
        return this;
    }

    /**
     * 字符串验证
     *
     * @param key
     * @param value
     * @param notBlank
     * @param maxLength
     * @return
     */
    public Checker string(String key, String value, boolean notBlank, int maxLength) {
        if (hasResult()) {
            return this;
        }
        if (notBlank) {
            // notBlank is applied only when notBlank is true; otherwise a blank or null value
            // passes silently.
            notBlank(key, value);
        }
        if (value != null && !value.trim().equals("")) {
            // The key is passed as maxLength's tip, so an over-long value records just the key
            // text. For example, key "name" with 30 chars and maxLength 20 records "name".
            maxLength(key, value, maxLength);
        }
        return this;
    }

    /**
     * 修复pageSize
     *
     * @param pageSize
     * @return
     * @sample 只允许大于0，不超过1000
     */
    public static long pageSizeRepair(Long pageSize) {
        // Keeps 1..1000 inclusive and maps null or out-of-range values to 10: 1000 stays, 1001
        // becomes 10.
        return !Objects.isNull(pageSize) && pageSize > 0L && pageSize <= 1000L ? pageSize : 10L;
    }

    /**
     * 修复pageSize
     *
     * @param pageSize
     * @return
     * @sample 只允许大于0，不超过max
     */
    public static long pageSizeRepair(Long pageSize, Long max) {
        // max is unboxed when pageSize is positive, so it must be non-null in that case; values
        // outside 1..max become 10.
        return !Objects.isNull(pageSize) && pageSize > 0L && pageSize <= max ? pageSize : 10L;
    }

    /**
     * 检测pageNo
     *
     * @param pageNo
     * @param max
     * @return
     */
    public Checker pageNoCheck(Long pageNo, Long max) {
        if (hasResult()) {
            return this;
        }
        // The predicate argument is evaluated even when the gate will skip predictFalse, so the
        // nonNull guards keep a null pageNo from throwing. A null max disables the upper bound; a
        // value equal to max passes.
        notNull("pageNo", pageNo)
                .greaterThan("pageNo", pageNo, 0)
                .predictFalse(Objects.nonNull(pageNo) && Objects.nonNull(max) && pageNo > max, "pageNo不能大于" + max);
        return this;
    }

    /**
     * 检测pageSize
     *
     * @param pageSize
     * @param max
     * @return
     */
    public Checker pageSizeCheck(Long pageSize, Long max) {
        if (hasResult()) {
            return this;
        }
        // Same sequence as pageNoCheck with "pageSize" messages: null fails, 0 fails greaterThan,
        // and a value above a non-null max records "pageSize不能大于" followed by max.
        notNull("pageSize", pageSize)
                .greaterThan("pageSize", pageSize, 0)
                .predictFalse(Objects.nonNull(pageSize) && Objects.nonNull(max) && pageSize > max, "pageSize不能大于" + max);
        return this;
    }

    /**
     * 检测pageSize
     *
     * @param pageSize
     * @return
     */
    public Checker pageSizeCheck(Long pageSize) {
        // Applies the default upper bound of 1000, matching the single-argument
        // pageSizeRepair(Long).
        return pageSizeCheck(pageSize, 1000L);
    }
}
