/*
 * Holds one HTTP result in final fields set once by the constructor; ResponseHelper.writeException
 * fills it with status -1 when a request fails without an HTTP answer.
 */
package net.elvotro.jinjin.rd_app.common.http;

/**
 * One HTTP answer: status code, status message and body text.
 */
public class Response {
    private final int statusCode;
    private final String message;
    private final String content;

    public Response(int statusCode, String message, String content) {
        this.statusCode = statusCode;
        this.message = message;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }
}
