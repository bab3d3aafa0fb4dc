/*
 * Unchecked base exception for client errors, built with a message and optionally a cause.
 */
package net.elvotro.jinjin.rd_app.common.exception;

public class NcomzClientException extends RuntimeException {
	public NcomzClientException(String detailMessage) {
		super(detailMessage);
	}

	public NcomzClientException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
