package com.sollador.androidcommons.exception;

/**
 * The server answered with an HTTP status that is not a success.
 */
public class InvalidServerResponseException extends RuntimeException {

	private final int code;
	private final String reason;

	public InvalidServerResponseException(int code, String reason) {
		super(code + " " + reason);
		this.code = code;
		this.reason = reason;
	}

	public int getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}
}
