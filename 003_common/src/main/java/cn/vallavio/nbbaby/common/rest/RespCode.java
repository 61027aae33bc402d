/*
 * Response codes, each paired with a Chinese description and exposed through two getters.
 */
package cn.vallavio.nbbaby.common.rest;

public enum RespCode {

    /**
     * SUCCESS is 0 rather than 200; the 4xx and 500 entries reuse HTTP status numbers, while 1000
     * to 1002 cover login and account state.
     */
    SUCCESS(0, "成功"),
    ERROR(500, "服务器错误"),
    BAD_REQUEST(400, "参数错误"),
    UNAUTHORIZED(401, "授权失败"),
    SC_NOT_FOUND(404, "资源不存在"),
    FORBIDDEN(403, "禁止访问"),
    NOT_LOGIN(1000, "没有登录"),
    LOGIN_FAILED(1001, "登录失败"),
    USER_BLOCKED(1002, "账号冻结");
    private int code;
    private String desc;

    RespCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
