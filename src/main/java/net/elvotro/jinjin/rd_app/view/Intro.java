/*
 * The startup activity. It resets the AppConfig state flags, then records the data folder and
 * display metrics. Next it polls through a Handler until getIsPermission reports true. Then it
 * loads FTP settings from preferences, falling back to built-in values when no host is saved, logs
 * in on a worker thread and stores the parsed version.inf in AppConfig. The worker posts
 * MSG_COM_START, which opens Main for a result, and the activity finishes when Main returns or
 * when an exit intent arrives.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.networkutil.FTPUtil;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;
import net.elvotro.jinjin.rd_app.common.Constants;

public class Intro extends CustomActivity{
    private Activity act;

    private AppConfig appConfig;

    private final int MY_PERMISSION_REQUEST_STORAGE = 100;

    /**
     * Holds the code of the last message handled, which the permission retry uses to post the same
     * message again.
     */
    private int iType =0;
    private Util util = new Util();

    /**
     * The steps of the startup chain, run in order through ComHandler. MSG_COM_VERCHECK is
     * accepted but does nothing.
     */
    private static final int MSG_COM_ACTINIT    = 0x01;
    private static final int MSG_COM_VERCHECK   = 0x02;
    private static final int MSG_COM_START      = 0x03;

    private Intent intent;
    private ProgressDialog progdialog;

    /**
     * Built without a Looper, the Handler uses the creating thread's looper. Messages posted from
     * the worker thread therefore run on the main thread.
     */
    private Handler ComHandler = new Handler ( new IncomingHandlerCallBack() ) ;

    private class IncomingHandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage (Message msg) {

            iType = msg.what;
            switch ( msg.what) {
                case MSG_COM_ACTINIT:
                    DLog.v("MSG_COM_ACTINIT");
                    if(getIsPermission()) {
                        actinit();
                    } else {
                        // retry until the permission is granted
                        DLog.v("MSG_COM_ACTINIT");
                        // The message is posted again after every HANDLER_DELAY_MILLIS, with no
                        // limit, until permission is granted.
                        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(iType), Constants.HANDLER_DELAY_MILLIS);
                    }
                    break;
                case MSG_COM_VERCHECK:
                    break;

                case MSG_COM_START:
                    startApp();
                    break;
                default:
                    break ;
            }
            // Returning true marks every message as consumed, unknown codes included.
            return true ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.v("onCreate");

        act = this;
        appConfig = (AppConfig) getApplicationContext();
        //액티비티 디스플레이 초기화
        LayoutInflater inflater = LayoutInflater.from(act);
        View mainView = inflater.inflate (R.layout.intro, null);
        act.setContentView(mainView);

        appConfig.Labinit();

        // These flags mark the app as being in the intro stage, not logged in, with no error and
        // not in main.
        appConfig.setIntro(true);
        appConfig.setLogin(false);
        appConfig.setGoErr(false);
        appConfig.setMain(false);

        //앱 데이터 폴더 설정
        appConfig.setDataFolder(getFilesDir().getAbsolutePath());
        //앱 디스플레이 설정 및 초기화

        setDisplayInfo();

        WifiManager wifiMgr;

        // The Wi-Fi state is only logged, and any exception is ignored so that startup goes on.
        try {
            wifiMgr = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DLog.v("jino wifi state = "+wifiMgr.isWifiEnabled());
            DLog.v("jino wifi state = "+wifiMgr.getWifiState());
        } catch (Exception e) {

        }

        // Starts the chain: permission polling, then actinit.
        ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_ACTINIT), Constants.HANDLER_DELAY_MILLIS);

    }
    //디스플레이 정보 초기화
    private void setDisplayInfo() {
        // The scale and the height and width are stored in AppConfig. The height and width come as
        // strings and are converted by str2int.
        float fDispScale = util.getDisplayScale(act);
        appConfig.setScale(fDispScale);

        int iDisplayHeight = util.str2int(util.getMyDisplayHeight(act));
        int iDisplayWidth = util.str2int(util.getMyDisplayWidth(act));
        appConfig.setDisplayHeight(iDisplayHeight);
        appConfig.setDisplayWidth(iDisplayWidth);
    }

    private FTPUtil mFTPClient;

    private void actinit(){
        dialog_show1();
        appConfig.setUrl("https://host.example/api-v1");

        String ftpUser = util.getPreferences(act, "FTP_USER");
        String ftpPass = util.getPreferences(act, "FTP_PASS");
        String ftpHostType = util.getPreferences(act, "FTP_HOST_TYPE");
        String ftpHost = util.getPreferences(act, "FTP_HOST");
        String ftpHostPort = util.getPreferences(act, "FTP_HOST_PORT");
        String ftpDirecory = util.getPreferences(act, "FTP_DIRECTORY");

        // Only an empty saved host selects the built-in values, and then the saved user, pass and
        // type are not used. Unlike the saved branch, this branch does not set the host IP.
        if (ftpHost.equals("")) {
            // nothing saved in the FTP settings yet: the built-in server
            appConfig.setFtpUser("FTP_USER_PLACEHOLDER");
            appConfig.setFtpPass("FTP_PASS_PLACEHOLDER");
            appConfig.setFtpHostType("DOMAIN");
            appConfig.setFtpHost("host.example");
            // null2int turns "21" into the port number 21.
            appConfig.setFtpHostPort(util.null2int("21"));
            appConfig.setFtpDirectory("/");
        } else {
            appConfig.setFtpUser(ftpUser);
            appConfig.setFtpPass(ftpPass);
            appConfig.setFtpHostType(ftpHostType);
            appConfig.setFtpHost(ftpHost);
            appConfig.setFtpHostIp(ftpHost);
            appConfig.setFtpHostPort(util.null2int(ftpHostPort));
            appConfig.setFtpDirectory(ftpDirecory);
        }

        mFTPClient = new FTPUtil(act);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The login result is only logged. The file search and download below run
                // whichever way the login ended.
                if (mFTPClient.FTPConnectionLogIn()) {
                    DLog.d("Connection Success");
                } else {
                    DLog.d("Connection failed");
                }

                String sTemp = "version.inf";
                if (mFTPClient.ftpFileSearch(sTemp)) {
                    if(mFTPClient.FTPDownloadFile(sTemp)) {
                        sTemp = util.ReadTextFile(act, "version.inf");
                        DLog.v("sTemp = " + sTemp);
                        // Each line of the file becomes one map, in file order, built by
                        // splitToMap with "," and "=" as its separators.
                        String[] aTemp = sTemp.split("\n");
                        final ArrayList<String> infolist = new ArrayList<>(Arrays.asList(aTemp));
                        final ArrayList<HashMap<String, String>> versioninfolist = new ArrayList<>();
                        for (int i = 0; i < infolist.size(); i++) {
                            HashMap<String, String> hTemp = util.splitToMap(infolist.get(i), ",","=");
                            DLog.v("map = " + hTemp.toString());
                            versioninfolist.add(hTemp);
                        }
                        appConfig.setFTPVersion(versioninfolist);
                    }
                }
                mFTPClient.FTPConnectionOut();
                // The worker hands control back to the handler, which calls startApp on the main
                // thread.
                ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_START), Constants.HANDLER_DELAY_MILLIS);
            }
        }).start();
    }

    private void startApp(){
        gotoLoginStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with a request code other than ACT_MAIN is ignored. Any other result code
        // finishes Intro, so leaving Main with RESULT_CANCELED also closes it.
        if(RESULT_OK == resultCode){
            if(requestCode == Constants.ACT_MAIN){
                setFinish();
            }
        }else{
            setFinish();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Exit happens only when the BUNDLE_DATA bundle carries INTENT_NAME_TYPE equal to the
        // app-exit string. Putting the constant first keeps a missing key from throwing.
        if (intent != null && intent.hasExtra("BUNDLE_DATA")) {
            Bundle bundle = intent.getBundleExtra("BUNDLE_DATA");
            if ("INTENT_ACTION_APP_EXIT".equals(bundle.getString("INTENT_NAME_TYPE"))) {
                setExit();
            }
        }
    }

    void gotoLoginStart(){
        try{
            dialog_dismiss();
            Intent intent = new Intent( act, Main.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing Main instance is brought to the top and
            // reused instead of a new one being created.
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The ACT_MAIN request code is what onActivityResult checks before finishing.
            util.callActivityForResultNoAnim(act, intent, Constants.ACT_MAIN);
        }catch(Exception e){

        }
    }

    private void setFinish(){
        dialog_dismiss();
        DLog.v("appConfig.getIntro()=" + appConfig.getIntro());
        act.finish();
    }

    private void setExit(){
        // Pending permission retries are removed so that none of them runs actinit after the exit.
        ComHandler.removeMessages(MSG_COM_ACTINIT);
        dialog_dismiss();
        // Clears the intro flag set in onCreate before the activity finishes.
        appConfig.setIntro(false);
        DLog.v(appConfig.getIntro());
        finish();
    }
}
