/*
 * A settings screen for the FTP connection. It fills its fields from saved preferences when
 * created, and two buttons act as a domain-or-IP choice. Saving writes the fields back to
 * preferences, copies them into the shared AppConfig, and then logs in on a worker thread. After a
 * successful login it loads version.inf into AppConfig when the server has it, and returns
 * RESULT_OK. After a failed login it shows a toast and lets the user try again.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.networkutil.FTPUtil;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;

public class FtpInfoInput extends CustomActivity implements View.OnClickListener, CustomDialog.OnMsgAlterToResult{
    private Activity mActivity;
    private AppConfig mAppConfig;
    private Intent mIntent;
    private int mType = 0;
    private Util mUtil = new Util();
    private CustomDialog mCustomDialog = new CustomDialog();
    private Toast mToast;

    private String mDeviceName = "";
    private String mCompanyName = "";
    private String mDeviceDelDesc = "";
    private String mDeviceAddDesc = "";
    private int mDeviceImageId = 0;
    private int mDeviceImageId1 = 0;
    private String mDeviceId = "";
    /**
     * Created anew on each save tap and used only by the worker thread started there.
     */
    private FTPUtil mFTPClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mAppConfig = (AppConfig) getApplicationContext();

        mCustomDialog.setOnMsgAlterToResultEvent(this);

        //액티비티 디스플레이 초기화
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View mainView = inflater.inflate(R.layout.activity_ftp_info_input, null);
        setContentView(mainView);

        // The six keys read here are the same ones the save branch of onClick writes, so the form
        // shows what was last saved.
        String ftpType      = mUtil.getPreferences(mActivity, "FTP_HOST_TYPE");
        String ftpHost      = mUtil.getPreferences(mActivity, "FTP_HOST");
        String ftpHostPort  = mUtil.getPreferences(mActivity, "FTP_HOST_PORT");
        String ftpPath      = mUtil.getPreferences(mActivity, "FTP_DIRECTORY");
        String ftpId        = mUtil.getPreferences(mActivity, "FTP_USER");
        String ftpPass      = mUtil.getPreferences(mActivity, "FTP_PASS");

        // Any stored type other than exactly "DOMAIN" selects the IP button.
        if (ftpType.equals("DOMAIN")) {
            mUtil.getView(mActivity, R.id.btnUrlTypeDomain).setSelected(true);
            mUtil.getView(mActivity, R.id.btnUrlTypeIP).setSelected(false);

        } else {
            mUtil.getView(mActivity, R.id.btnUrlTypeDomain).setSelected(false);
            mUtil.getView(mActivity, R.id.btnUrlTypeIP).setSelected(true);
        }

        mUtil.getTextView(mActivity, R.id.edtUrl).setText(ftpHost);
        mUtil.getTextView(mActivity, R.id.edtPort).setText(ftpHostPort);
        mUtil.getTextView(mActivity, R.id.edtPath).setText(ftpPath);
        mUtil.getTextView(mActivity, R.id.edtId).setText(ftpId);
        mUtil.getTextView(mActivity, R.id.edtPass).setText(ftpPass);

        //이벤트 오브젝트 섷정
        mUtil.getView(mActivity, R.id.btnUrlTypeDomain).setOnClickListener(this);
        mUtil.getView(mActivity, R.id.btnUrlTypeIP).setOnClickListener(this);
        mUtil.getView(mActivity, R.id.llBtn2).setOnClickListener(this);
        mUtil.getView(mActivity, R.id.llBtn1).setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two type buttons work as a pair: selecting one clears the other. The selected
            // state is what the save branch reads back to choose the stored type.
            case R.id.btnUrlTypeDomain:
                mUtil.getView(mActivity, R.id.btnUrlTypeDomain).setSelected(true);
                mUtil.getView(mActivity, R.id.btnUrlTypeIP).setSelected(false);
                break;
            case R.id.btnUrlTypeIP:
                mUtil.getView(mActivity, R.id.btnUrlTypeDomain).setSelected(false);
                mUtil.getView(mActivity, R.id.btnUrlTypeIP).setSelected(true);
                break;

            case R.id.llBtn1:
                //App Set Data Init***************************************************//
                mUtil.getView(mActivity, R.id.llBtn1).setEnabled(false);

                if (mUtil.getView(mActivity, R.id.btnUrlTypeDomain).isSelected()) {
                    mUtil.setPreferences(mActivity, "FTP_HOST_TYPE", "DOMAIN");
                } else {
                    mUtil.setPreferences(mActivity, "FTP_HOST_TYPE", "IP");
                }

                mUtil.setPreferences(mActivity, "FTP_HOST", mUtil.getTextView(mActivity, R.id.edtUrl).getText().toString());
                mUtil.setPreferences(mActivity, "FTP_HOST_PORT", mUtil.getTextView(mActivity, R.id.edtPort).getText().toString());
                mUtil.setPreferences(mActivity, "FTP_DIRECTORY", mUtil.getTextView(mActivity, R.id.edtPath).getText().toString());
                mUtil.setPreferences(mActivity, "FTP_USER", mUtil.getTextView(mActivity, R.id.edtId).getText().toString());
                mUtil.setPreferences(mActivity, "FTP_PASS", mUtil.getTextView(mActivity, R.id.edtPass).getText().toString());

                // AppConfig gets the values as they read back from preferences, not straight from
                // the fields.
                String ftpType      = mUtil.getPreferences(mActivity, "FTP_HOST_TYPE");
                String ftpHost      = mUtil.getPreferences(mActivity, "FTP_HOST");
                String ftpHostPort  = mUtil.getPreferences(mActivity, "FTP_HOST_PORT");
                String ftpPath      = mUtil.getPreferences(mActivity, "FTP_DIRECTORY");
                String ftpId        = mUtil.getPreferences(mActivity, "FTP_USER");
                String ftpPass      = mUtil.getPreferences(mActivity, "FTP_PASS");

                mAppConfig.setFtpHostType(ftpType);
                mAppConfig.setFtpHost(ftpHost);
                // The host text is stored as both the host and the host IP, whichever type is
                // selected.
                mAppConfig.setFtpHostIp(ftpHost);
                // The port text is converted by null2int, so "21" becomes the int 21.
                mAppConfig.setFtpHostPort(mUtil.null2int(ftpHostPort));
                mAppConfig.setFtpDirectory(ftpPath);
                mAppConfig.setFtpUser(ftpId);
                mAppConfig.setFtpPass(ftpPass);

                dialog_show();

                mFTPClient = new FTPUtil(mActivity);

                // The network work runs off the UI thread, and the failure branch moves its view
                // changes back with runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mFTPClient.FTPConnectionLogIn()) {
                            DLog.d("Connection Success");

                            // version.inf is downloaded only when the search finds it. If it is
                            // absent or the download fails, the version list in AppConfig stays
                            // unchanged, but the save still counts as a success.
                            String sTemp = "version.inf";
                            if (mFTPClient.ftpFileSearch(sTemp)) {
                                if(mFTPClient.FTPDownloadFile(sTemp)) {
                                    sTemp = mUtil.ReadTextFile(mActivity, "version.inf");
                                    DLog.v("sTemp = " + sTemp);
                                    // Each line of the file becomes one map, in file order, built
                                    // by splitToMap with "," and "=" as its separators.
                                    String[] aTemp = sTemp.split("\n");
                                    final ArrayList<String> infolist = new ArrayList<>(Arrays.asList(aTemp));
                                    final ArrayList<HashMap<String, String>> versioninfolist = new ArrayList<>();
                                    for (int i = 0; i < infolist.size(); i++) {
                                        HashMap<String, String> hTemp = mUtil.splitToMap(infolist.get(i), ",","=");
                                        DLog.v("map = " + hTemp.toString());
                                        versioninfolist.add(hTemp);
                                    }
                                    mAppConfig.setFTPVersion(versioninfolist);
                                }
                            }
                            // The connection is closed before the dialog is dismissed, on both the
                            // success and the failure path.
                            mFTPClient.FTPConnectionOut();
                            dialog_dismiss();
                            Intent resultIntent = new Intent();
                            // An empty intent with RESULT_OK tells the caller that the settings
                            // were saved and the login worked.
                            mActivity.setResult(RESULT_OK, resultIntent);
                            finish();
                        } else {
                            DLog.d("Connection failed");
                            mFTPClient.FTPConnectionOut();
                            dialog_dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Any earlier toast is cancelled so that repeated failures do
                                    // not pile up messages.
                                    if(mToast != null) {
                                        mToast.cancel();
                                    }

                                    mToast = Toast.makeText(mActivity, "FTP Connect Fail", Toast.LENGTH_SHORT);
                                    mToast.show();
                                    // Enabling the button again allows a new attempt with edited
                                    // values.
                                    mUtil.getView(mActivity, R.id.llBtn1).setEnabled(true);
                                }
                            });
                        }
                    }
                }).start();
                break;
            case R.id.llBtn2:
                // Cancel goes through onBackPressed, which finishes without setting a result, so
                // the caller receives RESULT_CANCELED.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void resultCustomDialogResponse(int result, int mCode) {

    }
}
