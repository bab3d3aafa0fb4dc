/*
 * Signs a member in, and can hand off to the Join screen for sign-up. The id and password fields
 * are prefilled from stored preferences; a login tap validates both, disables the button and
 * queues a message on ComHandler, whose callback records the type in iType and posts the
 * credentials. resultPostMemberLogin re-enables the button and, on success, saves the login state
 * to AppConfig and finishes with RESULT_OK. A successful Join result also finishes this screen
 * with RESULT_OK, and failed replies open the MSG807 retry dialog, which requeues iType.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.net.HttpURLConnection;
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

public class Login extends CustomActivity implements View.OnClickListener, CustomDialog.OnMsgAlterToResult {
    /**
     * These three flags and mFlag below share one initial value, so all four start as false.
     */
    private Boolean bExitFlag = false;
    private Boolean bSaveId = bExitFlag;
    private Boolean bAutoLogin1 = bSaveId;
    private static final int
            MSG_COM_P_MEMBER_LOGIN = 2;
    private AppConfig appConfig;

    private int iType = 0;
    private String sId = "";
    /**
     * Password kept between the tap and the request, and reused when a retry resends it.
     */
    private String sKey = "";
    private String sORG_ID = "";
    private Toolbar toolbar;

    private String sHTTP_OTP_SEQ   = "";
    private String sPush_type_code = "";

    private String[] arrsHTTP_AGC_INFO;

    private Intent intent;
    private Activity act;

    /**
     * Retry dialog; onCreate registers this activity so its buttons reach
     * resultCustomDialogResponse.
     */
    private CustomDialog customDialog=new CustomDialog();
    private String sForceLoginYn ="N";
    private Boolean mFlag = bAutoLogin1;

    /**
     * Handler on the creating thread; its messages go to IncomingHandlerCallBack.
     */
    private Handler ComHandler = new Handler(new IncomingHandlerCallBack());

    private ArrayList<HashMap<String, Object>> alHTTP_AGC_INFO = new ArrayList<HashMap<String, Object>>();

    private Util util = new  Util();
    /**
     * When a re-delivered intent is given, its PUSH_TYPE_CODE extra is passed through
     * util.null2string and stored.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        //인텐트 확인
        DLog.v("jinointent");
        if(intent!=null) {
            sPush_type_code = "";
            sPush_type_code=util.null2string(intent.getStringExtra("PUSH_TYPE_CODE"));
            DLog.v(sPush_type_code);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * FLAG_SECURE hides the window from screenshots and the recent-apps preview, and the
     * application context must be an AppConfig for the cast to succeed. Because a successful login
     * here or in Join writes an empty "password" preference, after either the password field is
     * filled with an empty string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);  // 반드시 호출

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        act = this;
        customDialog.setOnMsgAlterToResultEvent(this);

        appConfig=(AppConfig) act.getApplicationContext();
        DLog.v("appConfig.getIntro()=" +appConfig.getIntro());

        setContentView(LayoutInflater.from(act).inflate(R.layout.activity_login, null));

        //[버튼]
        util.getView(act,R.id.btnLogin).setOnClickListener(this);
        util.getView(act,R.id.btnJoin).setOnClickListener(this);
        util.getView(act,R.id.btnCancel).setOnClickListener(this);

        //[입력값처리]]
        String sSerial   = util.getPreferences(act, "serial");  //시리얼
        String sPassword = util.getPreferences(act, "password");  //패스워드
        util.getEditText(act,R.id.edtId).setText(sSerial);
        util.getEditText(act,R.id.edtPass).setText(sPassword);
    }
    @Override
    public void setAnimFinish(String sAnim){
        super.setAnimFinish(sAnim);
    }
    /**
     * Login checks that the trimmed id and password are both non-empty, showing one toast at the
     * first failure, then queues the request; Join opens the registration screen for a result.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnLogin:
                //[입력값처리]]
                sId = "";
                sId +=  util.getEditTextVal(act,R.id.edtId).trim();
                if(sId.trim().length() < 1){
                    util.setShowToast(act,util.getString(act,R.string.MSG_ID_CHECK_NONE),0);
                    return;
                }

                sKey = "";
                sKey +=  util.getEditTextVal(act,R.id.edtPass).trim();
                if(sKey.trim().length() < 1){
                    util.setShowToast(act,util.getString(act,R.string.MSG_PASS_CHECK_NONE),0);
                    return;
                }
                //로긴요청
                util.setVibrator(100);
                // The button stays disabled until resultPostMemberLogin re-enables it, so repeated
                // taps cannot queue duplicate requests.
                util.getView(act,R.id.btnLogin).setEnabled(false);
                ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_MEMBER_LOGIN), Constants.HANDLER_DELAY_MILLIS);
                break;
            case R.id.btnJoin:
                util.getView(act,R.id.btnJoin).setEnabled(false);
                //회원가입
                Intent it=new Intent(act, Join.class);
                // If a Join instance is already in the task, CLEAR_TOP removes the activities
                // above it and SINGLE_TOP hands this intent to it through onNewIntent instead of
                // creating a new one.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                util.callActivityForResultNoAnim(act, it, Constants.ACT_JOIN);
                // Unlike the login button, this one is re-enabled in the same tap, right after the
                // start call.
                util.getView(act,R.id.btnJoin).setEnabled(true);
                break;

            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
    }
    /**
     * Join already stored the login state in AppConfig on success, so RESULT_OK for ACT_JOIN
     * passes RESULT_OK to this screen's caller and finishes. The 9999 check still runs after that
     * switch, and a non-OK result finishes only when getGoErr() returns true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean bWork = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.ACT_JOIN:
                    Intent intent = new Intent();
                    act.setResult(RESULT_OK, intent);
                    finish(); //엑티비티 종료
                    break;
            }
            if (bWork == false) {
                switch (requestCode) {
                    case 9999:
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(iType), Constants.HANDLER_DELAY_MILLIS);
                        break;
                }
            }
        } else {
            //다른페이지로 인한 완전모바일 종료시
            if (appConfig.getGoErr()) {
                setExit(); //모바일종료 하기
            }
        }
    }

    private void setExit(){
        //엑티비티 종료
        DLog.v("setExit()");
        finish();
    }

    /**
     * Shows the loading dialog and posts the stored id and password; the reply reaches
     * resultPostMemberLogin through the callback, and a startup exception is only printed.
     */
    private void sendPostMemberLogin(){
        try {
            //로딩바
            dialog_show1();
            //http
            HttpSend httpSend = new HttpSend(act);
            httpSend.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
                @Override
                public void resultResponse(Response httpResponse){
                    resultPostMemberLogin(httpResponse);
                }
            });
            httpSend.postMemberLogin(sId,sKey);
        } catch (Exception e) {
            //error
            e.printStackTrace();
        }
    }
    /**
     * The button and loading dialog are reset first for every reply. An HTTP 200 with JSON status
     * "0" toasts the server message, saves the id as "serial", blanks the stored password, fills
     * AppConfig with the login flag, member id and token, and finishes with RESULT_OK. Another
     * status only toasts the message; a non-200 code or a parse exception opens the retry dialog.
     */
    private void resultPostMemberLogin(Response httpResponse){
        try {

            util.getView(act,R.id.btnLogin).setEnabled(true);
            dialog_dismiss();

            if(httpResponse.getStatusCode()==HttpURLConnection.HTTP_OK) {
                JSONObject obj=new JSONObject(httpResponse.getContent());
                if(util.null2string(obj.get("status")).equals("0")) {
                    //메시지창
                    String msg=util.null2string(obj.get("message"));
                    util.setShowToast(act, "[Login] "+msg, 0);
                    String token=util.null2string(obj.get("token"));
                    util.setPreferences(act, "serial", sId);
                    // the password is not kept on the device; any kept before is cleared
                    util.setPreferences(act, "password", "");
                    appConfig.setLogin(true);
                    appConfig.setLogin_Member_Id(sId);
                    appConfig.setAuth_Token(token);
                    Intent intent = new Intent();
                    act.setResult(RESULT_OK, intent);
                    finish(); //엑티비티 종료
                }else{
                    //메시지창
                    String msg=util.null2string(obj.get("message"));
                    util.setShowToast(act, "[Login] "+msg, 0);
                }
            }else{
                dialog_Http_Retry();
            }
            // the response body carries the auth token, so only the status is logged
            DLog.v("statusCode=" + httpResponse.getStatusCode());
        } catch (Exception e) {
            dialog_Http_Retry();
            //error
            e.printStackTrace();
        }
    }

    /**
     * Button 1 of the MSG807 dialog requeues iType, resending the last login with the stored id
     * and password; everything else is ignored.
     */
    @Override
    public void resultCustomDialogResponse(int resutlType, int button) {
        switch (resutlType) {
            case Constants.MSG807:	// 재시도 알림
                switch (button) {
                    case 1: // 재시도
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(iType), Constants.HANDLER_DELAY_MILLIS);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
    private void dialog_Http_Retry() {
        customDialog.msgAlert(act, Constants.MSG807);
    }
    /**
     * Saves msg.what in iType before dispatch so retries repeat this request, and returns true so
     * the Handler's own handleMessage is skipped.
     */
    class IncomingHandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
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
