package cn.vallavio.nbbaby.common.exception;

/**
 * An application error; a numeric errorCode becomes the response code, otherwise code 400.
 */
public class AppRuntimeException extends RuntimeException {

    private String errorCode;

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

    public String getErrorCode() {
        return errorCode;
    }
}
