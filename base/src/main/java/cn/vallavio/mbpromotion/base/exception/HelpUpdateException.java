package cn.vallavio.mbpromotion.base.exception;

/**
 * A help could not be recorded; code is a HelpStatus value.
 */
public class HelpUpdateException extends RuntimeException {

    private final int code;

    public HelpUpdateException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
