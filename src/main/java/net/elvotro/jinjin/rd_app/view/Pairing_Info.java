/*
 * Collects a Wi‑Fi hotspot name and password, prefilled from preferences, and on Save stores them
 * back and finishes with RESULT_OK. A second button opens the system tethering screen, falling
 * back to Wi‑Fi settings. A login path also lives here, driven only by handler messages: message
 * code 2 posts sId and sKey, and the response either records the login in AppConfig and finishes,
 * or shows a toast or a retry dialog. Retries, from the MSG807 dialog or a 9999 activity result,
 * re-post the last message code that the handler recorded in iType.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.c_interface.OnDataSendToReslut;
import net.elvotro.jinjin.rd_app.common.http.HttpSend;
import net.elvotro.jinjin.rd_app.common.http.Response;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;
import net.elvotro.jinjin.rd_app.common.Constants;

import org.json.JSONObject;

public class Pairing_Info extends CustomActivity implements View.OnClickListener, CustomDialog.OnMsgAlterToResult {
    private Activity act;
    private Intent intent;
    private Boolean bExitFlag = false;
    private Boolean bSaveId = false;
    private Boolean bAutoLogin1 = false;
    private int iType = 0;
    /**
     * Message code that the handler maps to the login request; no other code triggers any work.
     */
    private static final int MSG_COM_P_MEMBER_LOGIN = 2;
    /**
     * Filled from the SSID and password fields on Save, and reused as login credentials by
     * sendPostMemberLogin.
     */
    private String sId = "";
    private String sKey = "";
    private String sORG_ID = "";
    private Toolbar toolbar;
    private String sHTTP_OTP_SEQ = "";
    private String sPush_type_code = "";
    private String[] arrsHTTP_AGC_INFO;
    private Util util = new Util();
    private AppConfig appConfig;
    private CustomDialog customDialog = new CustomDialog();
    private String sForceLoginYn = "N";
    private Boolean mFlag = bAutoLogin1;

    /**
     * Its callback records every received message code in iType before dispatching, so later
     * retries repeat that code.
     */
    private Handler ComHandler = new Handler(new IncomingHandlerCallBack());
    private ArrayList<HashMap<String, Object>> alHTTP_AGC_INFO = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DLog.v("jinointent");

        if (intent != null) {
            sPush_type_code = "";
            // Each newly delivered intent replaces the previous push type code.
            sPush_type_code = util.null2string(intent.getStringExtra("PUSH_TYPE_CODE"));
            DLog.v(sPush_type_code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        customDialog.setOnMsgAlterToResultEvent(this);

        appConfig = (AppConfig) act.getApplicationContext();
        DLog.v("appConfig.getIntro()=" + appConfig.getIntro());

        LayoutInflater inflater = LayoutInflater.from(act);
        View contentView = inflater.inflate(R.layout.activity_pairing_input, null);
        setContentView(contentView);


        util.getView(act, R.id.btnCancel).setOnClickListener(this);
        util.getView(act, R.id.btnConfigre).setOnClickListener(this);
        util.getView(act, R.id.btnSave).setOnClickListener(this);

        // Reads back the values written in the Save branch so the form reopens with them.
        String hotspot_ssid = util.getPreferences(act, "hotspot_ssid");
        String hotspot_pass = util.getPreferences(act, "hotspot_pass");

        util.getEditText(act, R.id.edtssid).setText(hotspot_ssid);
        util.getEditText(act, R.id.edtPass).setText(hotspot_pass);


    }

    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setAnimFinish(String str) {
        super.setAnimFinish(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: //이전
                onBackPressed();
                break;
            case R.id.btnConfigre:
                callHotspotManage();
                break;
            case R.id.btnSave:
                sId = "";
                // The field is trimmed first, so a whitespace-only entry counts as empty, shows a
                // toast and leaves the screen open.
                sId += util.getEditTextVal(act, R.id.edtssid).trim();

                if (sId.trim().length() < 1) {
                    util.setShowToast(act, util.getString(act, R.string.MSG_HOTSPOT_NAME_CHECK_NONE), Toast.LENGTH_SHORT);
                    return;
                }

                sKey = "";
                sKey += util.getEditTextVal(act, R.id.edtPass).trim();
                if (sKey.trim().length() < 1) {
                    util.setShowToast(act, util.getString(act, R.string.MSG_PASS_CHECK_NONE), Toast.LENGTH_SHORT);
                    return;
                }

                util.setVibrator(100);//진동 0.1초동안

                // Saved before finishing so the next onCreate prefills the form with these values.
                util.setPreferences(act, "hotspot_ssid", sId);
                util.setPreferences(act, "hotspot_pass", sKey);

                // Keeps a second tap from running the branch again while the activity is
                // finishing.
                util.getView(act, R.id.btnSave).setEnabled(false);

                Intent intent = new Intent();
                // The empty intent carries no data; the entered values exist only in the
                // preferences written above.
                act.setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    //테더링 설정으로 이동
    private void callHotspotManage() {
        try {
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // Targets the settings app's tethering screen by explicit class name; if starting it
            // throws, the catch opens the general Wi‑Fi settings instead.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
            i.setComponent(cn);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        } catch (Exception ex) {

            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean bRetry = false;
        // RESULT_OK from ACT_JOIN passes OK up and closes; from 9999 it re-posts the last message
        // code after HANDLER_DELAY_MILLIS. Any non-OK result closes this screen only when
        // getGoErr() is true.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.ACT_JOIN) {
                Intent i = new Intent();
                act.setResult(RESULT_OK, i);
                finish();
            }
            else if(requestCode == 9999) { //재 로그인
                ComHandler.sendMessageDelayed(ComHandler.obtainMessage(iType), Constants.HANDLER_DELAY_MILLIS);
            }

        } else {
            if (appConfig.getGoErr()) {
                setExit();
            }
        }
    }


    private void setExit() {
        DLog.v("setExit()");
        finish();
    }


    /*회원 - 로그인*/
    private void sendPostMemberLogin() {
        // Shows the progress dialog, then posts sId and sKey; the reply comes back through the
        // callback into resultPostMemberLogin. Exceptions here are only printed.
        try {
            dialog_show1();
            HttpSend postSend = new HttpSend(act);
            postSend.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
                @Override
                public void resultResponse(Response response) {
                    resultPostMemberLogin(response);
                }
            });

            postSend.postMemberLogin(sId, sKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void resultPostMemberLogin(Response response) {
        // HTTP 200 with JSON status "0" stores the login and finishes with RESULT_OK; any other
        // status only shows the server message and stays. A non-200 code, or any exception such as
        // a JSON parse failure, opens the retry dialog.
        try {
            util.getView(act, R.id.btnLogin).setEnabled(true);
            dialog_dismiss();

            if (response.getStatusCode() == 200) {
                JSONObject resultData = new JSONObject(response.getContent());
                if(util.null2string(resultData.get("status")).equals("0")) {
                    String message = util.null2string(resultData.get("message"));
                    util.setShowToast(act, "[Login] " + message, Toast.LENGTH_SHORT);

                    String token = util.null2string(resultData.get("token"));
                    // sId is saved under "serial" and also becomes the logged-in member id.
                    util.setPreferences(act, "serial", sId);
                    // the password is not kept on the device; any kept before is cleared
                    util.setPreferences(act, "password", "");
                    appConfig.setLogin(true);
                    appConfig.setLogin_Member_Id(sId);
                    appConfig.setAuth_Token(token);

                    Intent i = new Intent();
                    act.setResult(RESULT_OK, i);
                    finish(); //로그인 끝.
                } else {
                    String message = util.null2string(resultData.get("message"));
                    util.setShowToast(act, "[Login] " + message, Toast.LENGTH_SHORT);
                }
            } else {
                dialog_Http_Retry();
            }
            // the response body carries the auth token, so only the status is logged
            DLog.v("status=" + response.getStatusCode());
        } catch (Exception ex) {
            dialog_Http_Retry();
            ex.printStackTrace();
        }
    }

    @Override
    public void resultCustomDialogResponse(int id, int type) {
        switch (id) {
            case Constants.MSG807: //다시 접속 시
                // Only type 1 on MSG807 retries: it re-posts iType after the delay. Example:
                // message 2 sets iType to 2, the login fails, MSG807 opens, type 1 posts 2 again
                // and the login is resent.
                if (type == 1)
                    ComHandler.sendMessageDelayed(ComHandler.obtainMessage(iType), Constants.HANDLER_DELAY_MILLIS);
                break;
        }
    }

    private void dialog_Http_Retry() {
        customDialog.msgAlert(act, Constants.MSG807);
    }


    class IncomingHandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Recorded before the switch, so unmatched codes are stored too. iType starts at 0, so
            // a retry before any message has been handled posts 0, which matches no case.
            iType = msg.what;
            switch (msg.what) {
                case MSG_COM_P_MEMBER_LOGIN:
                    sendPostMemberLogin();
                    break;
            }
            return true;
        }
    }
}
