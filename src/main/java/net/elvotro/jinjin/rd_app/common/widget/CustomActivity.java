/*
 * Base activity that keeps AppConfig's saved state, time zone and locale current, runs a runtime
 * permission check on each resume, and holds a binding to SocketService. When AppConfig enables
 * sockets, onStart binds the service, the connection callback stores it, onResume reconnects its
 * socket if it has dropped, and onStop unbinds. The permission check asks for seven permissions on
 * API 23 and up, retries or broadcasts an exit request when the user refuses, and records the
 * outcome in mIsPermission and AppConfig. A local broadcast receiver registered in onCreate and
 * removed in onDestroy passes each message's extras on to onNewIntent.
 */
package net.elvotro.jinjin.rd_app.common.widget;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.common.broadcast.KneetMessageLocalBroadCast;
import net.elvotro.jinjin.rd_app.common.socket.SocketService;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.RecycleUtils;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;

/**
 * [[커스텀 Activity 클래스 ]]
 */

public class CustomActivity extends AppCompatActivity {

    /**
     * Request code that ties requestPermissions to onRequestPermissionsResult; results carrying
     * any other code are ignored.
     */
    private final int MY_PERMISSION_REQUEST_STORAGE = 100;
    /**
     * Cast from the application context in onCreate, so the application class must be AppConfig
     * and all later callbacks depend on onCreate.
     */
    private AppConfig mAppConfig;

    private String mActName = "";
    private String mActAnim = "";
    private Dialog mDialog;
    protected static final int BACK_PRESS_VALID_TIME = 2000;
    /**
     * True only after all seven permissions were found granted, or on an API below 23. It is reset
     * to false at the start of each new check.
     */
    private Boolean mIsPermission = false;
    /**
     * True while a check is running, including while the system prompt is up. The resume that
     * follows the prompt sees it and does not start a second request.
     */
    private Boolean mIsPermissionCheckLogic = false;
    private Boolean mIsResume = false;
    /**
     * Set by the connection callback and cleared on disconnect or by disconnectSocketService; null
     * whenever no connection has arrived.
     */
    private SocketService mSocketService;
    public SocketService getSocketService() {
        return mSocketService;
    }

    public void setSocketService(SocketService socketService) {
        mSocketService = socketService;
    }

    public void setAnimFinish(String actAnim) {
        mActAnim = actAnim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppConfig = (AppConfig) getApplicationContext();

        if (savedInstanceState != null) {
            mAppConfig.loadAppication(savedInstanceState);
            mActName = savedInstanceState.getString("ACT_NAME");
            mActAnim = savedInstanceState.getString("ACT_ANIM");

        } else {
            Intent intent = getIntent();
            mActName = intent.getStringExtra("ACT_NAME");
            mActAnim = intent.getStringExtra("ACT_ANIM");
        }

        if (mActAnim == null) {
            mActAnim = "00";
        }


        // The receiver is registered once per instance and removed only in onDestroy, so it also
        // receives messages while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mKneetMessageReceiver, new IntentFilter(
                        "Kneet.LocalBoradCast.App"));

    }

    @Override
    protected void onResume() {
        super.onResume();

        DLog.v("onResume");

        // [[타임존 설정]]
        String sTimezoneId = TimeZone.getDefault().getID();
        mAppConfig.setTimezone_Id(sTimezoneId);

        // [[단말기 설정 값]]
        mAppConfig.setLanguage_Id(getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        mAppConfig.setCountry_Id(getApplicationContext().getResources().getConfiguration().locale.getCountry());

        DLog.v("onResume");

        // A finished check clears the flag, so each later resume starts a fresh check. On API 22,
        // for example, mIsPermission goes false and back to true within this call.
        if (!mIsPermissionCheckLogic) {
            mIsPermission = false;
            checkPermissionInit();
        }
        DLog.v("isAppIsInBackground = " + isAppIsInBackground());
        // bindService reports its connection asynchronously, so right after onStart mSocketService
        // may still be null and no reconnect happens. Later resumes use the stored service.
        if(mAppConfig.getIsSocket()){
            if(mSocketService != null && !mSocketService.isSocketClientConnected()) {
                mSocketService.socketConnect();
            }
        }
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        DLog.v("onPause");
        DLog.v("isAppIsInBackground = " + isAppIsInBackground());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The binding made in onStart is released even before its connection callback came or
        // after the service was lost. The try keeps onStop going if the connection is no longer
        // bound, because unbindService throws for an unknown connection. mSocketService is not
        // cleared here.
        if(mAppConfig.getIsSocket()){
            try{
                unbindService(mServiceConnection);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        DLog.v("onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // BIND_AUTO_CREATE starts the service if needed. onStop releases this binding, so it lasts
        // only while the activity is started.
        if(mAppConfig.getIsSocket()){
            Intent serviceIntent = new Intent(this, SocketService.class);
            bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        dialog_dismiss();

        // Each code pairs an enter and an exit animation; "04" gives left_in with right_out. The
        // default "00" reaches the last branch, where (0, 0) turns the transition off unless
        // Constants.CHANGE_EVENT_CHECK is set.
        String sResult = mActAnim.substring(1);
        if (sResult.equals("1")) {
            overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top);
        } else if (sResult.equals("2")) {
            overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        } else if (sResult.equals("3")) {
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (sResult.equals("4")) {
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            if (!Constants.CHANGE_EVENT_CHECK)
                overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering comes first inside the try. An exception from it or from recycling is
            // only printed, and super.onDestroy still runs.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mKneetMessageReceiver);

            // [[Memory Recycle - Drawble]]
            RecycleUtils recycle = new RecycleUtils();
            recycle.recursiveRecycle(getWindow().getDecorView());
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // [[애플리케이션 데이터 복원]]
        if (savedInstanceState != null) {
            // Runs after onStart and reloads AppConfig from the same Bundle onCreate used. Only
            // ACT_ANIM is read again.
            mAppConfig.loadAppication(savedInstanceState);
            mActAnim = savedInstanceState.getString("ACT_ANIM");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // [[애플리케이션 데이터 저장]]
        mAppConfig.saveAppication(outState).putString("ACT_ANIM", mActAnim);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 다이얼로그 시작
     */
    public void dialog_show() {
        DLog.v("dialog_show");
        // Returns while a dialog exists, so only one progress dialog is ever held; dialog_dismiss
        // must run before another can be shown.
        if (mDialog != null) return;

        mDialog = new Dialog(this, R.style.NTLES_Dialog1);
        mDialog.addContentView(
                new ProgressBar(this, null, android.R.attr.progressBarStyleInverse),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Non-cancelable, so the back key cannot close it; only dialog_dismiss, also called from
        // finish, does.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dialog_show1() {
        DLog.v("dialog_show1");
        if (mDialog != null) return;

        mDialog = new Dialog(this, R.style.NTLES_Dialog2);
        mDialog.addContentView(
                new ProgressBar(this, null, android.R.attr.progressBarStyleInverse),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 다이얼로그 종료
     */
    public void dialog_dismiss() {
        // Any exception from dismiss is printed rather than thrown, so finish always goes on to
        // choose its transition.
        try {
            DLog.v("dialog_dismiss");
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Boolean getIsPermission() {
        return mIsPermission;
    }

    /**
     * 퍼미션 현재 버전별 체크 - 마쉬멜로 기준
     */
    private void checkPermissionInit() {
        // Set before anything else so that a resume caused by the permission prompt skips this
        // method.
        mIsPermissionCheckLogic = true;

        // Below API 23, permissions are granted at install time, so the check succeeds without
        // asking.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        } else {
            mAppConfig.setPermission_External_Storage(true);
            exitPermissionCheckSucess();
        }
    }

    /**
     * 마쉬멜로 퍼미션 true 면 결과 전달 아니면 퍼미션 요청
     */
    private void checkPermission() {

        // All seven must already be granted to skip the prompt. If any one is missing, the whole
        // set is requested and the answer comes back in onRequestPermissionsResult.
        if((checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            mAppConfig.setPermission_External_Storage(true);
            exitPermissionCheckSucess();

        } else {
            requestPermissions(new String[]{
                    Manifest.permission.VIBRATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, MY_PERMISSION_REQUEST_STORAGE);
        }
    }


    /**
     * 사용자 퍼미션 응답 처리
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // grantResults is not read. The seven permissions are checked again directly, so partial
        // grants count as refusal, the same rule checkPermission uses.
        if (requestCode == MY_PERMISSION_REQUEST_STORAGE) {

            if (checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mAppConfig.setPermission_External_Storage(true);
                exitPermissionCheckSucess();

            } else {
                // On refusal, a dialog offers a choice. Button 1 calls checkPermission again and
                // prompts anew while the running flag stays set. Any other button records the
                // denial in AppConfig and sends the exit request on the same local action this
                // activity listens to, so its own receiver passes it to onNewIntent as well.
                CustomDialog alert = new CustomDialog();
                alert.setOnMsgAlterToResultEvent(new CustomDialog.OnMsgAlterToResult() {
                    @Override
                    public void resultCustomDialogResponse(int iRequestID, int iButtonID) {

                        if (iButtonID == 1) {
                            checkPermission();
                        } else {
                            mAppConfig.setPermission_External_Storage(false);
                            Intent intent1 = new Intent("Kneet.LocalBoradCast.App");
                            intent1.putExtra("INTENT_NAME_TYPE", "INTENT_ACTION_APP_EXIT");
                            intent1.putExtra("INTENT_ACTION_APP_EXIT", true);
                            LocalBroadcastManager.getInstance(CustomActivity.this).sendBroadcast(intent1);
                        }
                    }
                });
                alert.msgAlert(this, Constants.MSG923);
            }
        }
    }



    /**
     * 퍼미션 끝
     */
    void exitPermissionCheckSucess() {

        // The only path that clears the running flag. After a refusal that ends in the exit
        // broadcast, the flag stays set, so later resumes of this instance do not ask again.
        DLog.v("exitPermissionCheckSucess");
        mIsPermission = true;
        mIsPermissionCheckLogic = false;
    }


    // [[홈허브 연결 상태]]
    public Boolean getSocketState(){


        // False both when no service is stored and when the stored service's client is not
        // connected.
        if (getSocketService() != null) {
            if(getSocketService().isSocketClientConnected()){
                return true;
            } else{
                return false;
            }
        } else{
            return false;
        }

    }

    public void recevicedSocket(Intent intent) {
    }


    /**
     * Shared by onStart, initSocketService, disconnectSocketService and onStop. The binder must be
     * SocketService.socketClientBinder or the cast fails.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(
                ComponentName className, IBinder service) {
            DLog.i("onServiceConnected!!");
            SocketService.socketClientBinder binder = (SocketService.socketClientBinder) service;
            mSocketService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            DLog.i("onServiceDisconnected!!");
            // Called when the service is lost while still bound. Clearing the field stops onResume
            // from reconnecting through a dead reference.
            mSocketService = null;
            DLog.i("onServiceDisconnected11!!");
        }
    };

    /**
     * Binds with the same connection object as onStart, so the stored service and onStop's unbind
     * apply to this binding too.
     */
    public void initSocketService(){
        if(mAppConfig.getIsSocket()) {
            DLog.v("jijinoij116");
            Intent serviceIntent = new Intent(
                    CustomActivity.this, SocketService.class);
            bindService(
                    serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Disconnects the socket before unbinding, then clears the field, so getSocketState reports
     * false until a new connection arrives.
     */
    public void disconnectSocketService(){
        if(mAppConfig.getIsSocket()) {
            if (getSocketService() != null) {
                getSocketService().socketDisconnect();
            }

            unbindService(mServiceConnection);
            // onStop's own unbind then finds the connection unbound and goes on.
            mSocketService = null;
        }
    }

    /**
     * 앱 구동 상태 체크
     */
    public boolean isRunningProcess() {
        // Returns true at the first running process named like the package, and sets
        // RESULT_CANCELED when that process has foreground importance.
        boolean run = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo processInfo;

        for (Iterator<ActivityManager.RunningAppProcessInfo> i = pids.iterator(); i.hasNext(); ) {
            processInfo = i.next();
            if (processInfo.processName.equals(getPackageName())) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    setResult(RESULT_CANCELED);
                }

                run = true;
                break;
            }
        }

        return run;
    }

    /**
     * Used only for the logs in onResume and onPause. From API 21, the app counts as foreground
     * when any process with foreground importance lists this package in pkgList. Below that, the
     * package of the top task's top activity is compared.
     */
    private boolean isAppIsInBackground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isInBackground = true;

        if (android.os.Build.VERSION.SDK_INT > 20) {

            List<ActivityManager.RunningAppProcessInfo> runningServices = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningServices) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = processInfo.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }else{
            // getRunningTasks(1) returns at most the topmost task, and its top activity is read.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(getPackageName())){
                isInBackground = false;
            }
        }

        return isInBackground;

    }

    public void setHomeHubStateAll(){

    }

    private KneetMessageLocalBroadCast mKneetMessageReceiver = new KneetMessageLocalBroadCast() {

        @Override
        public void onMessage(String message, Intent intent) {

            super.onMessage(message, intent);

            // The extras are kept under BUNDLE_DATA in this activity's own launching intent, and
            // that intent is handed to onNewIntent. Subclasses therefore handle broadcasts in
            // their onNewIntent override. The extra stays on the intent that getIntent returns, so
            // each message replaces the previous one.
            Bundle bundle = intent.getExtras();

            DLog.v(bundle);

            // [[Intent 재 할당]]
            Intent collapseIntent = getIntent();
            collapseIntent.putExtra("BUNDLE_DATA", bundle);
            onNewIntent(collapseIntent);

        }
    };
}
