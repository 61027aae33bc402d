/*
 * Unchecked exception that carries an error code (400 unless set) and its own message field.
 */
package cn.vallavio.nbbaby.common.exception;

public class VideoCallbackException extends RuntimeException {

	private static final long serialVersionUID = 8343048459443313221L;
	private int errorCode = 400;
	private String message = "VideoCallbackException";

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public VideoCallbackException() {
		super();
	}

	public VideoCallbackException(String msg) {
		super(msg);
		this.setMessage(msg);
	}

	public VideoCallbackException(int errorCode) {
		this.setErrorCode(errorCode);
	}

	/**
	 * Returns the local field, not the superclass message, so the no-arg and int constructors
	 * report "VideoCallbackException", and setMessage changes what callers see.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
