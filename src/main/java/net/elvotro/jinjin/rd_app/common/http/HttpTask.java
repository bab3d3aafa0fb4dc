/*
 * Sends a batch of CustomRequest objects over HttpURLConnection on a background thread and returns
 * one Response per request to a listener. doInBackground calls makeRequest for each request in
 * order; makeRequest chooses the HTTP method and Authorization header, writes either a
 * multipart/form-data body (through addFormField and addFilePart, which share one boundary and
 * writer) or a plain PUT/POST body, then reads the reply. Set-Cookie headers are copied into the
 * WebView CookieManager by getCookies. When the batch ends, onPostExecute hands the whole array to
 * the OnTaskExecutionFinished callback.
 */
package net.elvotro.jinjin.rd_app.common.http;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.c_interface.OnTaskExecutionFinished;
import net.elvotro.jinjin.rd_app.common.exception.ParseResponseException;
import net.elvotro.jinjin.rd_app.common.exception.RequestUnsuccessfulException;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;

public class HttpTask extends AsyncTask<CustomRequest, Integer, Response[]> {

    private static final String TAG = HttpTask.class.getSimpleName();

    private Util util = new Util();

    /**
     * Listener notified in onPostExecute; stays null unless setOnTaskFinishedEvent was given a
     * non-null value.
     */
    private OnTaskExecutionFinished _task_finished_event;

    /**
     * Built once per task instance from the clock, so every multipart request sent by the same
     * task uses the same boundary, e.g. "SwA" + 1700000000000 + "SwA".
     */
    private final String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";

    private String delimiter = "--";

    /**
     * Shared across the requests of one batch and overwritten by each makeRequest call with the
     * cookies held for that request's URL.
     */
    private String sTempCookies = "";

    protected Context context;

    public HttpTask(Context context) {
        this.context = context;
    }

    public HttpTask() {
    }

    /**
     * A null argument is ignored, so a listener set earlier stays in place.
     */
    public void setOnTaskFinishedEvent(OnTaskExecutionFinished pTaskFinishedEvent) {
        if (pTaskFinishedEvent != null) {
            _task_finished_event = pTaskFinishedEvent;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Response[] doInBackground(CustomRequest... params) {
        // Slots keep a null value for requests never reached after a cancellation.
        Response[] lResponses = new Response[params.length];
        for (int lIndex = 0; lIndex < params.length; lIndex++) {
            lResponses[lIndex] = null;
            try {
                // Only RequestUnsuccessfulException and ParseResponseException are turned into
                // error responses here; makeRequest itself returns null or a partial Response for
                // I/O and other failures.
                lResponses[lIndex] = makeRequest(params[lIndex]);
            } catch (RequestUnsuccessfulException e) {
                DLog.v("Request was not made successfully", e);
                lResponses[lIndex] = ResponseHelper.writeException("Request was not made successfully", e);
            } catch (ParseResponseException e) {
                DLog.v("Response cannot be parsed successfully", e);
                lResponses[lIndex] = ResponseHelper.writeException("Response cannot be parsed successfully", e);
            }
            // Integer percentage of requests done; with 3 requests it publishes 33, 66 and 100.
            publishProgress((lIndex + 1) * 100 / params.length);
            // Cancellation is checked only after a request finishes, so an in-flight request
            // always completes first.
            if (isCancelled()) {
                break;
            }
        }
        return lResponses;
    }

    @Override
    protected void onPostExecute(Response[] pRespones) {
        super.onPostExecute(pRespones);

        if (_task_finished_event != null) {
            _task_finished_event.OnTaskFihishedEvent(pRespones);
        }
    }

    private Response makeRequest(CustomRequest customRequest) {
        DLog.v(String.format("request(%s, %s)", customRequest.getUriStr(), customRequest.getBody()));
        DLog.v(String.format("request(%s, %s)", customRequest.getUriStr(), customRequest.getBodyStr()));

        URL url;

        try {
            // A malformed URL is rethrown unchecked, so doInBackground records it as an error
            // response instead of aborting the batch.
            url = new URL(customRequest.getUriStr());
        } catch (MalformedURLException e) {
            throw new RequestUnsuccessfulException("Cannot make request with malformed URL.", e);
        }
        Response lResponse = null;

        HttpURLConnection httpConn = null;

        try {
            // Any URL whose text contains "https" anywhere gets the HTTPS connection type; the
            // cast relies on url.openConnection returning one.
            if (url.toString().toLowerCase().contains("https")) {

                httpConn = (HttpsURLConnection) url.openConnection();
            } else {
                httpConn = (HttpURLConnection) url.openConnection();
            }

            CookieManager lCookieManager = CookieManager.getInstance();

            // Cookies for this URL are captured before the request, and the failure paths below
            // write them back (when there were any: getCookie gives null for none).
            sTempCookies = lCookieManager.getCookie(url.toString());

            DLog.v(String.format("httpMethod(%s)", customRequest.getHttpMethod()));
            DLog.v("Accept-Language", AppConfig.getInstance().getLanguage_Id());

            httpConn.setConnectTimeout(10 * 1000);
            httpConn.setReadTimeout(10 * 1000);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setAllowUserInteraction(false);

            // MULTIPART is not a real HTTP verb; it is sent as POST and selects the form-data body
            // branch below.
            if (customRequest.getHttpMethod().equals("MULTIPART")) {
                httpConn.setRequestMethod("POST");
            } else {
                httpConn.setRequestMethod(customRequest.getHttpMethod());
            }

            httpConn.setRequestProperty("Accept-Charset", "UTF-8");
            // Default content type for every request; the multipart branch replaces it with the
            // boundary-bearing type.
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // The send method picks which of three authorization values to use; a null or empty
            // value means no Authorization header is sent.
            if (customRequest.getSendMethod().equals("SMART")) {
                if (!util.null2empty(customRequest.getAuthorization1()).equals("")) {
                    httpConn.setRequestProperty("Authorization", customRequest.getAuthorization1());
                }
            } else if (customRequest.getSendMethod().equals("GEOFENCE")) {
                if (!util.null2empty(customRequest.getAuthorization2()).equals("")) {
                    httpConn.setRequestProperty("Authorization", customRequest.getAuthorization2());
                }
            } else {
                if (!util.null2empty(customRequest.getAuthorization()).equals("")) {
                    httpConn.setRequestProperty("Authorization", customRequest.getAuthorization());
                }
            }

            if (customRequest.getHttpMethod().equals("MULTIPART")) {

                /*
                 * 파일을 보낼 경우 여기서 처리한다.
				 */

                httpConn.setUseCaches(false);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=" + boundary);

                // Opening the output stream sends the request headers, so every setRequestProperty
                // call must come before this line.
                OutputStream outputStream = httpConn.getOutputStream();

                // The writer wraps the same stream that addFilePart writes raw file bytes to, so
                // each part flushes the writer before bytes go out directly, keeping headers and
                // content in order.
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

                /*
                 * 파일 이외의 변수들을 여기서 Key와 Value 형태로 가져와 append 시켜준다.
				 */
                for (int i = 0; i < customRequest.getBody().size(); i++) {
                    HashMap<String, Object> xMap = customRequest.getBody().get(i);

                    Iterator<Entry<String, Object>> xEntries = xMap.entrySet().iterator();
                    while (xEntries.hasNext()) {
                        Entry<String, Object> entry = xEntries.next();

                        //일반 파라미터 Field add
                        addFormField(outputStream, writer, entry.getKey(), util.null2string(entry.getValue()));
                    }
                }

                // A list of file paths takes priority; the single file path is used only when the
                // list is null and the path is not empty.
                if (customRequest.getAlFilePath() != null) {

                    for (int i = 0; i < customRequest.getAlFilePath().size(); i++) {

                        //Add File
                        addFilePart(outputStream, writer, customRequest.getFileParamName(), new File(customRequest.getAlFilePath().get(i)));
                    }
                } else {
                    if (!customRequest.getFilePath().equals("")) {

                        //Add File
                        addFilePart(outputStream, writer, customRequest.getFileParamName(), new File(customRequest.getFilePath()));
                    }
                }

                // Closing delimiter, e.g. "--SwA123SwA--" followed by CRLF, which ends the
                // multipart body.
                writer.append(delimiter + boundary + delimiter).append(LINE_FEED);

                // Closing the writer also closes the underlying connection output stream.
                writer.close();
            } else if (customRequest.getHttpMethod().equals("PUT") || customRequest.getHttpMethod().equals("POST")) {
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);

                OutputStream lOutputStream = httpConn.getOutputStream();

                // A non-empty raw body string wins; otherwise the body map list is encoded by
                // util.convPostBody.
                if (!util.null2string(customRequest.getBodyStr()).equals("")) {
                    DLog.v("customRequest.getBodyStr().toString() = " + customRequest.getBodyStr().toString());

                    lOutputStream.write(customRequest.getBodyStr().getBytes());
                } else {
                    DLog.v("customRequest.getBody().toString()= " + customRequest.getBody().toString());
                    DLog.v("util.convPostBodyJson(request.getBody()).toString()= " + util.convPostBody(customRequest.getBody()).toString());

                    lOutputStream.write(util.convPostBody(customRequest.getBody()).toString().getBytes());
                    lOutputStream.flush();
                    lOutputStream.close();
                }
            }

            String body;

            // HttpURLConnection throws IOException from getInputStream for error statuses, so the
            // body of a 4xx or 5xx reply is read from the error stream instead.
            try {
                body = ResponseHelper.read(httpConn.getInputStream());
            } catch (IOException e) {
                body = ResponseHelper.read(httpConn.getErrorStream());
            }

            DLog.v(body);

            // Cookies are saved only after a reply was read; the failure paths below restore the
            // cookies captured before the request.
            getCookies(httpConn);

            DLog.v(String.format("httpConn.getResponseMessage(): %s", httpConn.getResponseMessage()));
            DLog.v(String.format("httpConn.getResponseCode(): %s", httpConn.getResponseCode()));

            lResponse = new Response(httpConn.getResponseCode(), httpConn.getResponseMessage(), body);

        } catch (IOException e) {
            e.printStackTrace();

            try {
                if (sTempCookies != null) CookieManager.getInstance().setCookie(url.toString(), sTempCookies);
                // Tries to keep the status code and message with an empty body; if that also
                // fails, null is returned.
                lResponse = new Response(httpConn.getResponseCode(), httpConn.getResponseMessage(), "");
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return lResponse;
        } catch (Exception e) {
            if (sTempCookies != null) CookieManager.getInstance().setCookie(url.toString(), sTempCookies);
            e.printStackTrace();
            // For other exceptions lResponse is normally still null here, since it is only
            // assigned once the reply has been fully read.
            return lResponse;
        } finally {
            if (httpConn != null) {
                // Runs on every path, including the early returns from the catch blocks.
                httpConn.disconnect();
            }
        }

        return lResponse;
    }

    String charset = "UTF-8";

    /**
     * Writes one "name: value" line through the writer, e.g. "Content-Length: 10" followed by
     * CRLF.
     */
    public void addHeaderField(OutputStream http, PrintWriter myWriter, String fieldname, String filename) {
        myWriter.append(fieldname + ": " + filename).append(LINE_FEED);
        myWriter.flush();
    }

    /**
     * Each form field becomes its own part: boundary line, disposition with the field name,
     * text/plain content type, a blank line, then the value.
     */
    public void addFormField(OutputStream http, PrintWriter myWriter, String fieldName, String value) {
        myWriter.append(delimiter + boundary).append(LINE_FEED);
        myWriter.append("Content-Disposition: form-data; name=\"" + fieldName + "\"").append(LINE_FEED);
        myWriter.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
        myWriter.append(LINE_FEED);
        myWriter.append(value).append(LINE_FEED);
        myWriter.flush();
    }

    /**
     * The part headers are flushed through the writer before the file bytes are copied straight
     * into the output stream in 4096-byte chunks, then a CRLF ends the part.
     */
    public void addFilePart(OutputStream http, PrintWriter myWriter, String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        myWriter.append(delimiter + boundary).append(LINE_FEED);
        myWriter.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + getFileName(fileName) + "\"").append(LINE_FEED);
        // The content type is guessed from the file extension alone.
        myWriter.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(LINE_FEED);
        myWriter.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        myWriter.append(LINE_FEED);
        myWriter.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead = -1;

        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                http.write(buffer, 0, bytesRead);
            }
            http.flush();
        } finally {
            inputStream.close();
        }

        myWriter.append(LINE_FEED);
        myWriter.flush();
    }

    /**
     * Keeps the text after the last '/', e.g. "dir/photo.jpg" gives "photo.jpg"; a name without
     * '/' is returned as a copy.
     */
    private static String getFileName(String name) {
        int index = name.lastIndexOf('/');
        if (index == -1) {
            return new String(name);
        } else {
            return name.substring(index + 1, name.length());
        }
    }

    /**
     * Multipart framing and headers need CRLF line endings.
     */
    private static final String LINE_FEED = "\r\n";

    /**
     * @desc cookie를 얻어오는 메서드
     */
    public void getCookies(HttpURLConnection connection) {
        String cookieString = "";
        // The Set-Cookie values are joined into cookieString only to test whether any non-blank
        // value exists and to log them.
        Map<String, List<String>> mapCookies = connection.getHeaderFields();

        if (mapCookies.containsKey("Set-Cookie")) {
            List<String> lstCookies = mapCookies.get("Set-Cookie");

            for (int i = 0; i < lstCookies.size(); i++) {
                cookieString += lstCookies.get(i);
            }
        }
        if (!cookieString.trim().equals("")) {
            CookieManager lCookieManager = CookieManager.getInstance();

            // Each Set-Cookie header holds one cookie, and setCookie takes one at a time.
            for (String cookie : mapCookies.get("Set-Cookie")) {
                lCookieManager.setCookie(connection.getURL().toString(), cookie);
            }
        }

        DLog.v("set cookies" + cookieString);
    }
}
