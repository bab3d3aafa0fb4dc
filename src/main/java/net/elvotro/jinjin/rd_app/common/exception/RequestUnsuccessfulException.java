/*
 * NcomzClientException subtype taking a message and a cause, plus a package-visible statusCode
 * field.
 */
package net.elvotro.jinjin.rd_app.common.exception;

public class RequestUnsuccessfulException extends NcomzClientException {
	int statusCode;

	public RequestUnsuccessfulException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
