/*
 * NcomzClientException subtype whose only constructor requires both a message and a cause.
 */
package net.elvotro.jinjin.rd_app.common.exception;

public class ParseResponseException extends NcomzClientException {

	public ParseResponseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
