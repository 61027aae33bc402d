/*
 * Wraps a response in a code, a message, an optional payload and a timestamp taken when the object
 * is created. The static factories take the code from a `RespCode` constant (or from a raw int)
 * and pick the message: either the constant's own description or a text the caller passes in.
 * `toJSONString` serialises the whole object through `JsonUtils`. `notOk` lets a caller check a
 * result, null included, against the success code.
 */
package cn.vallavio.nbbaby.common.rest;

import cn.vallavio.nbbaby.common.utils.JsonUtils;

import java.util.Objects;

public class RespResult<T> {
    /**
     * 响应码
     */
    private int code;

    /**
     * 描述
     */
    private String msg;

    /**
     * 数据存放
     */
    private T data;

    /**
     * 时间
     */
    private long currentTime = System.currentTimeMillis();

    /**
     * Leaves code at 0 and msg and data null, while currentTime is still stamped by its field
     * initializer.
     */
    public RespResult() {}

    private RespResult(RespCode respCode) {
        this.code = respCode.getCode();
        this.msg = respCode.getDesc();
    }

    private RespResult(RespCode respCode, T data) {
        this.code = respCode.getCode();
        this.msg = respCode.getDesc();
        this.data = data;
    }

    /**
     * The caller's msg takes the place of the `RespCode` description, and data stays null.
     */
    private RespResult(RespCode respCode, String msg) {
        this.code = respCode.getCode();
        this.msg = msg;
    }

    private RespResult(RespCode respCode, String msg, T data) {
        this.code = respCode.getCode();
        this.msg = msg;
        this.data = data;
    }

    /**
     * The only constructor that takes a raw int code instead of a `RespCode`; `build(int, String,
     * T)` relies on it.
     */
    private RespResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
    @Override
    public String toString() {
        return "RespResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", currentTime=" + currentTime +
                '}';
    }

    /**
     * 序列化
     * @return
     */
    public String toJSONString() {
        if (this == null) {
            return null;
        }
        return JsonUtils.objectToJSONString(this);
    }

    /**
     * 成功
     * @return
     */
    public static RespResult success() {
        // msg is the SUCCESS description and data is null.
        return new RespResult(RespCode.SUCCESS);
    }

    public static <T> RespResult<T> success(T data, String msg) {
        return new RespResult(RespCode.SUCCESS, msg, data);
    }

    public static <T> RespResult<T> success(T data) {
        // Unlike the no-argument `success()`, msg here is the empty string rather than the SUCCESS
        // description.
        return new RespResult(RespCode.SUCCESS, "", data);
    }

    /**
     * 失败
     * @return
     */
    public static RespResult error() {
        return new RespResult(RespCode.ERROR);
    }

    public static RespResult error(RespCode code, String msg) {
        // The null third argument makes Java choose the `(RespCode, String, T)` constructor, so
        // data ends up null.
        return new RespResult(code, msg,null);
    }

    public static<T> RespResult<T> build(int code, String msg, T data) {
        return new RespResult(code, msg, data);
    }

    public static RespResult errorParam(String msg) {
        // Any parameter error is reported with the BAD_REQUEST code and the caller's text.
        return new RespResult(RespCode.BAD_REQUEST, msg,null);
    }

    /**
     * 基础的
     * @param respCode
     * @return
     */
    public static RespResult build(RespCode respCode) {
        return new RespResult(respCode);
    }

    public static RespResult build(String msg, RespCode respCode) {
        return new RespResult(respCode, msg);
    }

    public static <T> RespResult<T> build(RespCode respCode, T data) {
        return new RespResult(respCode, data);
    }

    public static <T> RespResult<T> build(RespCode respCode, String msg, T data) {
        return new RespResult(respCode, msg, data);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 不是成功的结果
     * @param result
     * @return
     */
    public static boolean notOk(RespResult result) {
        // A null result counts as not ok. Otherwise only the code is compared: a BAD_REQUEST
        // result is notOk, and a result built with the SUCCESS code and any msg is ok.
        return Objects.isNull(result) || !Objects.equals(result.getCode(), RespCode.SUCCESS.getCode());
    }
}
