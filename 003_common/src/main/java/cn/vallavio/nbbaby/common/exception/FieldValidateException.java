package cn.vallavio.nbbaby.common.exception;

/**
 * A request field failed validation; RestControllerExceptionHandler answers it with code 400.
 */
public class FieldValidateException extends RuntimeException {

    public FieldValidateException(String message) {
        super(message);
    }
}
