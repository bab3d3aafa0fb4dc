/*
 * Sends the app's login, logout, registration, search and report calls. Each post method collects
 * form fields with addParameter, looks up its path from a string resource and hands off to
 * setHttp. setHttp joins the base URL from AppConfig with that path, wraps everything in a
 * CustomRequest and calls executeRequest. executeRequest shows an optional progress dialog, runs
 * the request on an HttpTask and, when the task finishes, closes the dialog and passes the first
 * Response to the listener set through setOnDataSendToReslutEvent. That listener should be
 * registered before sending, and the dialog field is shared by every request made through one
 * instance.
 */
package net.elvotro.jinjin.rd_app.common.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.c_interface.OnDataSendToReslut;
import net.elvotro.jinjin.rd_app.common.c_interface.OnTaskExecutionFinished;
import net.elvotro.jinjin.rd_app.common.exception.RequestUnsuccessfulException;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;

public class HttpSend {

    private static final String TAG = HttpSend.class.getSimpleName();
    public static final long DEFAULT_TIMEOUT = 5000;

    public static final int ENC_NOT = 10200;
    public static final int ENC_AES = 10201;

    protected Context context;
    private OnDataSendToReslut _task_resulted_event;

    /**
     * Controls whether executeRequest shows a progress dialog; true unless a constructor turns it
     * off, and also copied into each CustomRequest.
     */
    private boolean bDialog = true;
    /**
     * Picks the dialog style in executeRequest: NTLES_Dialog1 when true, NTLES_Dialog2 when false.
     */
    private boolean bDim = true;
    /**
     * Progress dialog of the most recently started request; a new request replaces it, and a
     * finishing task dismisses whichever dialog is current.
     */
    private android.app.Dialog dialog;
    private AppConfig appConfig;

    private Util util = new Util();

    public HttpSend(Context context) {

        // The application context must be an AppConfig or this cast throws ClassCastException; it
        // supplies the base URL and auth token used in setHttp.
        appConfig = (AppConfig) context.getApplicationContext();

        this.context = context;
    }

    public HttpSend(Context context, boolean bDialog) {

        appConfig = (AppConfig) context.getApplicationContext();

        this.context = context;
        this.bDialog = bDialog;
    }

    public HttpSend(Context context, boolean bDialog, boolean bDim) {

        appConfig = (AppConfig) context.getApplicationContext();

        this.context = context;
        this.bDialog = bDialog;
        this.bDim = bDim;
    }

    /**
     * Sends serial and password as a POST form; the empty ServerUri makes setHttp use the
     * configured base URL. Exceptions are printed and swallowed, so no listener callback follows a
     * failure here.
     */
    public void postMemberLogin(String id, String password) {
        LinkedList<HashMap<String, Object>> alBody = new LinkedList<HashMap<String, Object>>();
        ArrayList<String> alfilePath = new ArrayList<String>();
        String method = "POST";
        String fileParamName = "";
        String filePath = "";

        try {
            String PathUri = util.getString(context, R.string.SEND_P_login);

            addParameter(alBody, "serial", id);
            addParameter(alBody, "password", password);

            setHttp("", PathUri, method, alBody, "", fileParamName, filePath, alfilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as login, with the serial as the only field.
     */
    public void postMemberLogout(String id) {
        LinkedList<HashMap<String, Object>> alBody = new LinkedList<HashMap<String, Object>>();
        ArrayList<String> alfilePath = new ArrayList<String>();
        String method = "POST";
        String fileParamName = "";
        String filePath = "";

        try {
            String PathUri = util.getString(context, R.string.SEND_P_logout);

            addParameter(alBody, "serial", id);

            setHttp("", PathUri, method, alBody, "", fileParamName, filePath, alfilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a fixed model value followed by the serial and profile fields, in the order of the
     * addParameter calls.
     */
    public void postMemberRegister(String id, String firstname, String lastname, String email, String password) {
        LinkedList<HashMap<String, Object>> alBody = new LinkedList<HashMap<String, Object>>();
        ArrayList<String> alfilePath = new ArrayList<String>();
        String method = "POST";
        String fileParamName = "";
        String filePath = "";

        try {
            String PathUri = util.getString(context, R.string.SEND_P_register);

            addParameter(alBody, "model", "RG79TH");
            addParameter(alBody, "serial", id);
            addParameter(alBody, "fname", firstname);
            addParameter(alBody, "lname", lastname);
            addParameter(alBody, "email", email);
            addParameter(alBody, "password", password);

            setHttp("", PathUri, method, alBody, "", fileParamName, filePath, alfilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the stored auth token and login id from AppConfig ahead of the coordinates; if either
     * is null, addParameter sends it as an empty string.
     */
    public void postSearch(String lat, String lon) {
        LinkedList<HashMap<String, Object>> alBody = new LinkedList<HashMap<String, Object>>();
        ArrayList<String> alfilePath = new ArrayList<String>();
        String method = "POST";
        String fileParamName = "";
        String filePath = "";

        try {
            String PathUri = util.getString(context, R.string.SEND_P_search);

            addParameter(alBody, "token", AppConfig.getInstance().getAuth_Token());
            addParameter(alBody, "device", "RG79TH");
            addParameter(alBody, "serial", AppConfig.getInstance().getLogin_Member_Id());
            addParameter(alBody, "latitude", lat);
            addParameter(alBody, "longitude", lon);

            setHttp("", PathUri, method, alBody, "", fileParamName, filePath, alfilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the same path as postReport2, but with caller-supplied band, angle and speed and
     * without info or note fields.
     */
    public void postReport1(String type, String lat, String lon,  String band, String angle, String speed) {
        LinkedList<HashMap<String, Object>> alBody = new LinkedList<HashMap<String, Object>>();
        ArrayList<String> alfilePath = new ArrayList<String>();
        String method = "POST";
        String fileParamName = "";
        String filePath = "";

        try {
            String PathUri = util.getString(context, R.string.SEND_P_report);

            addParameter(alBody, "token", AppConfig.getInstance().getAuth_Token());
            addParameter(alBody, "device", "RG79TH");
            addParameter(alBody, "serial", AppConfig.getInstance().getLogin_Member_Id());
            addParameter(alBody, "latitude", lat);
            addParameter(alBody, "longitude", lon);
            addParameter(alBody, "band", band);
            addParameter(alBody, "type", type);
            addParameter(alBody, "angle", angle);
            addParameter(alBody, "speed", speed);

            setHttp("", PathUri, method, alBody, "", fileParamName, filePath, alfilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the fields postReport1 takes from the caller with fixed values: empty band, info and
     * note, and "-1" for angle and speed.
     */
    public void postReport2(String type, String lat, String lon) {
        LinkedList<HashMap<String, Object>> alBody = new LinkedList<HashMap<String, Object>>();
        ArrayList<String> alfilePath = new ArrayList<String>();
        String method = "POST";
        String fileParamName = "";
        String filePath = "";

        try {
            String PathUri = util.getString(context, R.string.SEND_P_report);

            addParameter(alBody, "token", AppConfig.getInstance().getAuth_Token());
            addParameter(alBody, "device", "RG79TH");
            addParameter(alBody, "serial", AppConfig.getInstance().getLogin_Member_Id());

            addParameter(alBody, "type", type);
            addParameter(alBody, "latitude", lat);
            addParameter(alBody, "longitude", lon);
            addParameter(alBody, "band", "");
            addParameter(alBody, "info", "");
            addParameter(alBody, "note", "");
            addParameter(alBody, "angle", "-1");
            addParameter(alBody, "speed", "-1");

            setHttp("", PathUri, method, alBody, "", fileParamName, filePath, alfilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the request according to method: POST sends the alBody list, POST1 the raw body
     * string, MULTIPART one file via filePath, MULTIPART1 several via alfilePath, and DELETE and
     * GET send no body. Any other method string sends nothing and no callback fires. For example,
     * ServerUri "" and PathUri "/x" with POST give the URL appConfig.getUrl() + "/x".
     */
    void setHttp(String ServerUri, String PathUri, String method, LinkedList<HashMap<String, Object>> alBody, String body, String fileParamName, String filePath, ArrayList<String> alfilePath) {
        try {
            String uri = "";
            String customUrl = "";

            if (ServerUri.equals("")) {
                uri = appConfig.getUrl();
            } else {
                uri = ServerUri;
            }

            // query string, appended only for DELETE and GET
            String query = util.convGetParam(alBody);

            if (method.equals("POST")) {
                customUrl = uri + PathUri;

                // The empty sendMethod makes CustomRequest store the token in its plain
                // authorization field; POST1 is sent as "POST" and MULTIPART1 as "MULTIPART".
                CustomRequest request = new CustomRequest(bDialog, "POST", customUrl, appConfig.getAuth_Token(), alBody, "");
                executeRequest(request);

            } else if (method.equals("POST1")) {
                customUrl = uri + PathUri;

                CustomRequest request = new CustomRequest(bDialog, "POST", customUrl, appConfig.getAuth_Token(), body, "");
                executeRequest(request);

            } else if (method.equals("MULTIPART")) {
                customUrl = uri + PathUri;

                CustomRequest request = new CustomRequest(bDialog, "MULTIPART", customUrl, appConfig.getAuth_Token(), alBody, fileParamName, filePath, "");
                executeRequest(request);

            } else if (method.equals("MULTIPART1")) {
                customUrl = uri + PathUri;

                CustomRequest request = new CustomRequest(bDialog, "MULTIPART", customUrl, appConfig.getAuth_Token(), alBody, fileParamName, alfilePath, "");
                executeRequest(request);

            } else if (method.equals("DELETE")) {
                // The fields travel in the URL through the query, and the request is built with an
                // empty string body.
                customUrl = uri + PathUri + query;

                CustomRequest request = new CustomRequest(bDialog, "DELETE", customUrl, appConfig.getAuth_Token(), "", "");
                executeRequest(request);

            } else if (method.equals("GET")) {
                customUrl = uri + PathUri + query;

                CustomRequest request = new CustomRequest(bDialog, "GET", customUrl, appConfig.getAuth_Token(), "", "");
                executeRequest(request);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call appends a new single-entry map, so parameters keep their call order and a repeated
     * key becomes a second entry instead of overwriting. A null key adds nothing, and a null value
     * is stored as "", so (serial, null) adds {serial=""}.
     */
    void addParameter(List<HashMap<String, Object>> alBody, String udKey, String value) {

        if (udKey == null)
            return;

        HashMap<String, Object> udInfo = new HashMap<String, Object>();

        if (value == null) {
            udInfo.put(udKey, "");
        } else {
            udInfo.put(udKey, value);

        }
        alBody.add(udInfo);
    }

    private void executeRequest(CustomRequest request) {

        // With no dialog wanted, any dialog left from an earlier request is dismissed so it does
        // not stay on screen.
        if (!bDialog) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            // An earlier dialog is cancelled before a new one replaces it, so at most one dialog
            // is tracked.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }

            if (bDim) {
                dialog = new Dialog(context, R.style.NTLES_Dialog1);
            } else {
                dialog = new Dialog(context, R.style.NTLES_Dialog2);
            }

            dialog.addContentView(new ProgressBar(context, null, android.R.attr.progressBarStyleInverse), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.show();
        }

        try {
            // HttpTask is an AsyncTask, so execute runs its background work off the UI thread and
            // the finish callback below reports the result.
            AsyncTask<CustomRequest, Integer, Response[]> task = new HttpTask(context);
            // set on finish task event
            ((HttpTask) task).setOnTaskFinishedEvent(new OnTaskExecutionFinished() {
                public void OnTaskFihishedEvent(Response[] result) {

                    // Closes whichever dialog is current, which may belong to a later request made
                    // through this instance.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    if (_task_resulted_event != null) {
                        // Only the first Response is forwarded, and a null result array reaches
                        // the listener as null.
                        _task_resulted_event.resultResponse(result != null ? result[0] : null);
                    }

                }
            });
            task.execute(request);
        } catch (RequestUnsuccessfulException ex) {

            // A failure while starting the task is turned into a Response by
            // ResponseHelper.writeException and delivered to the listener the same way as a
            // result.
            DLog.w("Unable to execute request", ex);
            _task_resulted_event.resultResponse(ResponseHelper.writeException("Unable to execute request", ex));

        } catch (Exception e) {
            e.printStackTrace();
            DLog.w("Unable to execute request", e);
            _task_resulted_event.resultResponse(ResponseHelper.writeException("Unable to execute request", e));
        }
    }

    // Set the event.
    // Result to perform an action outside the Http communications
    public void setOnDataSendToReslutEvent(OnDataSendToReslut _event) {

        // A null listener is ignored, so passing null never clears one already set.
        if (_event == null) {
            return;
        }

        _task_resulted_event = _event;
    }

}
