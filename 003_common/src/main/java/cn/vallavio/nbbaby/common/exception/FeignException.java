package cn.vallavio.nbbaby.common.exception;

/**
 * A remote service answered an error; code and message come from its RespResult body.
 */
public class FeignException extends RuntimeException {

    private final int code;

    public FeignException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
