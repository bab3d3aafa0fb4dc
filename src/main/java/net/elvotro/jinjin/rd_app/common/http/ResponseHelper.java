package net.elvotro.jinjin.rd_app.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads response bodies and turns failures into a Response.
 */
public class ResponseHelper {

    /** Status code of a request that failed before or without an HTTP answer. */
    private static final int STATUS_EXCEPTION = -1;

    /**
     * The whole stream as UTF-8 text, closing it; "" for a null stream (no error body).
     */
    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * A Response with status STATUS_EXCEPTION, the message, and the exception text as content.
     */
    public static Response writeException(String message, Throwable t) {
        return new Response(STATUS_EXCEPTION, message, String.valueOf(t));
    }
}
