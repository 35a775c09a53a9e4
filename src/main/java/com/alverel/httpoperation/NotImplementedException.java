package com.alverel.httpoperation;

/**
 * Thrown for a content type that no operation reads.
 */
public class NotImplementedException extends Exception {

	public NotImplementedException() {
		super();
	}

	public NotImplementedException(String message) {
		super(message);
	}
}
