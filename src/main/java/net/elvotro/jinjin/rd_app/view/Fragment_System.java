/*
 * Home screen fragment that wires seven buttons to the host's Main_Interface or to its own work.
 * Connect checks the hotspot, scans its clients off the main thread and, in onFinishScan, stores
 * the first client's address and asks the host to start the socket service; recevicedSocket then
 * shows connect, disconnect or error in the link text and ends the progress. Update copies the
 * version list, downloads each file over FTP on a worker thread and posts progress and the result
 * back through ComHandler, while the two volatile flags mark the transfer as running. Login state
 * is redrawn in onActivityCreated and onActivityResult.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.common.c_interface.Main_Interface;
import net.elvotro.jinjin.rd_app.common.hotspot.ClientScanResult;
import net.elvotro.jinjin.rd_app.common.hotspot.FinishScanListener;
import net.elvotro.jinjin.rd_app.common.hotspot.WifiApManager;
import net.elvotro.jinjin.rd_app.common.networkutil.FTPUtil;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.view.dialog.CommonProgressDialog;

/**
 * System screen, the app's home: the device link and login state, connecting to the device found
 * among the hotspot's clients, the driving screen, login and logout, pairing and FTP settings, and
 * the update of the files named by the version list. The host activity must implement
 * Main_Interface.
 */
public class Fragment_System extends Fragment implements OnClickListener, FinishScanListener {

    private Activity act;
    private AppConfig appConfig;
    private Main_Interface mCallback;
    private Util util = new Util();
    private Intent intent;

    /**
     * Bound to the looper of the thread that constructs the fragment; IncomingHandlerCallBack
     * changes views, so that must be the main thread.
     */
    Handler ComHandler = new Handler(new IncomingHandlerCallBack());

    /**
     * what codes: FILE carries the file name in obj, END the list of version maps that downloaded.
     */
    private static final int MSG_COM_UPDATE_FILE = 1;
    private static final int MSG_COM_UPDATE_END = 2;

    /**
     * Set for the whole update, and isDownloadCheck1 while one file is transferred. Main's
     * ConnectCheck does not reconnect while either is set. The transfers run on a worker thread.
     */
    public volatile boolean isUpdateCheck1 = false;
    public volatile boolean isDownloadCheck1 = false;

    private CommonProgressDialog progressDialog;

    public Fragment_System() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at once for a host without Main_Interface, instead of at the first
            // callback.
            mCallback = (Main_Interface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Main_Interface");
        }
    }

    /**
     * Main calls this before it updates appConfig itself, so the state is taken from the intent.
     * CONNECT also ends the progress that the connect started; an error ends it and shows the link
     * as down. Device messages are not used here.
     */
    public void recevicedSocket(Intent _intent) {
        String sMsg1 = _intent.getStringExtra("INTENT_NAME_TYPE");
        // INTENT_NAME_TYPE must be present, since equals is called on it directly.
        if (sMsg1.equals("INTENT_ACTION_SOCKET_CONNECT")) {
            appConfig.setIsSocketConnect(true);
            setLinkState(true);
            mCallback.onPrograssOFF();
        } else if (sMsg1.equals("INTENT_ACTION_SOCKET_DISCONNECT")) {
            appConfig.setIsSocketConnect(false);
            setLinkState(false);
        } else {
            // Any other type counts as an error only when RESULT_STATE is non-zero; with 0 or no
            // such extra the intent is ignored.
            int iResult_State = _intent.getIntExtra("RESULT_STATE", 0);
            if (iResult_State != 0) {
                DLog.v("socket error " + _intent.getIntExtra("ERROR_CODE", 0) + " " + _intent.getStringExtra("RESULT"));
                appConfig.setIsSocketConnect(false);
                setLinkState(false);
                mCallback.onPrograssOFF();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View inVew = inflater.inflate(R.layout.fragment_system, container, false);

        util.getView(inVew, R.id.btnConnect).setOnClickListener(this);
        util.getView(inVew, R.id.btnDriving).setOnClickListener(this);
        util.getView(inVew, R.id.btnLogin).setOnClickListener(this);
        util.getView(inVew, R.id.btnLogout).setOnClickListener(this);
        util.getView(inVew, R.id.btnPairing).setOnClickListener(this);
        util.getView(inVew, R.id.btnFtpInfo).setOnClickListener(this);
        util.getView(inVew, R.id.btnUpdate).setOnClickListener(this);

        return inVew;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DLog.v("onActivityCreated().");

        // act and appConfig are first set here, after onCreateView, so the click, scan and socket
        // handlers rely on the activity being created.
        act = getActivity();
        appConfig = ((AppConfig) act.getApplicationContext());

        setDisplayState();
    }

    /**
     * The screens started from here return through Main.onActivityResult, whatever their result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DLog.v("onActivityResult " + requestCode + " " + resultCode);
        // Redraws link and login state whatever the request code, so a login made in Login shows
        // on return.
        setDisplayState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConnect:
                WifiApManager wifiApManager = new WifiApManager(act);
                DLog.v("WIFI_AP_STATE = " + wifiApManager.getWifiApState());
                // A failed reflection read counts as off, so the toast shows in that case too.
                if (!wifiApManager.isWifiApEnabled()) {
                    util.setShowToast(act, util.getString(act, R.string.MSG_SYSTEM_HOTSPOT_OFF), Toast.LENGTH_SHORT);
                    return;
                }
                // Returns at once; the list comes back in onFinishScan on the main thread, with
                // this fragment as listener.
                wifiApManager.getClientList(this);
                break;
            case R.id.btnDriving:
                mCallback.onGotoMenu(Constants.MENU_DRIVING);
                break;
            case R.id.btnLogin:
                intent = new Intent(act, Login.class);
                util.callActivityForResultNoAnim(act, intent, Constants.ACT_LOGIN);
                break;
            case R.id.btnLogout:
                mCallback.onLogout();
                break;
            case R.id.btnPairing:
                intent = new Intent(act, Pairing_Info.class);
                util.callActivityForResultNoAnim(act, intent, Constants.ACT_PAIRING_INPUT);
                break;
            case R.id.btnFtpInfo:
                intent = new Intent(act, FtpInfoInput.class);
                util.callActivityForResultNoAnim(act, intent, Constants.ACT_FTP_INFO_INPUT);
                break;
            case R.id.btnUpdate:
                setUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * The hotspot's clients, on the main thread. The device is the first of them: its address is
     * where SocketService connects (port 6000), and binding the service starts the connect.
     */
    @Override
    public void onFinishScan(ArrayList<ClientScanResult> clients) {
        // Empty when the ARP table had no entry with a real hardware address or could not be read.
        if (clients.size() == 0) {
            util.setShowToast(act, util.getString(act, R.string.MSG_SYSTEM_HOTSPOT_NO_CLIENT), Toast.LENGTH_SHORT);
            return;
        }
        // First means the first line in /proc/net/arp; any further clients are ignored.
        ClientScanResult client = clients.get(0);
        DLog.v("client " + client.getIpAddr() + " " + client.getHWAddr() + " " + client.getDevice());

        // Address and socket flag are stored before initSocketService so the service finds them;
        // the progress turned on here is turned off in recevicedSocket on connect or error.
        appConfig.setTCPServerIP(client.getIpAddr());
        appConfig.setIsSocket(true);
        mCallback.onPrograssON();
        mCallback.initSocketService();
    }

    private void setDisplayState() {
        setLinkState(appConfig.getIsSocketConnect());

        if (appConfig.getLogin()) {
            // The member id fills the placeholder of the login text; exactly one of the login and
            // logout buttons is visible.
            util.getTextView(act, R.id.tvLoginState).setText(act.getString(R.string.layout_system_login_on, appConfig.getLogin_Member_Id()));
            util.getView(act, R.id.btnLogin).setVisibility(View.GONE);
            util.getView(act, R.id.btnLogout).setVisibility(View.VISIBLE);
        } else {
            util.getTextView(act, R.id.tvLoginState).setText(util.getString(act, R.string.layout_system_login_off));
            util.getView(act, R.id.btnLogin).setVisibility(View.VISIBLE);
            util.getView(act, R.id.btnLogout).setVisibility(View.GONE);
        }
    }

    private void setLinkState(boolean bConnect) {
        util.getTextView(act, R.id.tvLinkState).setText(util.getString(act,
                bConnect ? R.string.layout_system_link_on : R.string.layout_system_link_off));
    }

    /**
     * Downloads, one after another on a worker thread, the FILE of each entry of the version list
     * into the app's data folder. The progress dialog shows the file and its progress; the handler
     * then lists the files that came down with their VER.
     */
    private void setUpdate() {
        // A copy, so the worker thread loops over its own list; the maps inside are still shared
        // with appConfig.
        final ArrayList<HashMap<String, String>> versionList = new ArrayList<HashMap<String, String>>(appConfig.getFTPVersion());
        // Nothing to fetch: no flag is set and the button stays enabled.
        if (versionList.size() == 0) {
            util.setShowToast(act, util.getString(act, R.string.MSG_SYSTEM_UPDATE_LIST_NONE), Toast.LENGTH_SHORT);
            return;
        }

        // Set before the thread starts so ConnectCheck sees it for the whole run; cleared only in
        // the END handler.
        isUpdateCheck1 = true;
        // The disabled button keeps a second update from starting while this one runs; END enables
        // it again.
        util.getView(act, R.id.btnUpdate).setEnabled(false);
        util.getTextView(act, R.id.tvUpdateList).setText("");

        progressDialog = new CommonProgressDialog(act);
        progressDialog.setTitle(util.getString(act, R.string.layout_system_update));
        // Not cancelable, so the dialog stays up until END dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The worker keeps its own reference because the END handler sets the progressDialog field
        // to null.
        final CommonProgressDialog pDialog = progressDialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<HashMap<String, String>> downloadList = new ArrayList<HashMap<String, String>>();
                for (HashMap<String, String> version : versionList) {
                    // An entry without FILE is skipped with no message and does not count as
                    // downloaded.
                    String sFile = util.null2string(version.get("FILE"));
                    if (sFile.equals("")) {
                        continue;
                    }
                    // Posted before the transfer so the dialog names the file while it downloads.
                    ComHandler.sendMessage(ComHandler.obtainMessage(MSG_COM_UPDATE_FILE, sFile));

                    isDownloadCheck1 = true;
                    // A new FTPUtil for each file, reporting into pDialog; a false result leaves
                    // the entry out of downloadList.
                    boolean bDownload = new FTPUtil(act).ftpDownload(sFile, pDialog);
                    isDownloadCheck1 = false;

                    DLog.v("ftpDownload " + sFile + " = " + bDownload);
                    if (bDownload) {
                        downloadList.add(version);
                    }
                }
                // Sent even when nothing came down, so the dialog always closes and the button and
                // flag are reset.
                ComHandler.sendMessage(ComHandler.obtainMessage(MSG_COM_UPDATE_END, downloadList));
            }
        }).start();
    }

    class IncomingHandlerCallBack implements Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COM_UPDATE_FILE:
                    progressDialog.setMessage((String) msg.obj);
                    break;
                case MSG_COM_UPDATE_END:
                    progressDialog.dismiss();
                    progressDialog = null;

                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, String>> downloadList = (ArrayList<HashMap<String, String>>) msg.obj;
                    String sList = "";
                    // One line per downloaded entry, in version-list order, joined by newlines
                    // with none after the last.
                    for (HashMap<String, String> version : downloadList) {
                        sList += (sList.equals("") ? "" : "\n") + act.getString(R.string.layout_system_update_item,
                                util.null2string(version.get("FILE")), util.null2string(version.get("VER")));
                    }
                    util.getTextView(act, R.id.tvUpdateList).setText(sList);
                    util.getView(act, R.id.btnUpdate).setEnabled(true);
                    isUpdateCheck1 = false;

                    if (downloadList.size() == 0) {
                        util.setShowToast(act, util.getString(act, R.string.MSG_SYSTEM_UPDATE_DOWNLOAD_NONE), Toast.LENGTH_SHORT);
                    }
                    break;
            }
            // true marks every message as handled, including unknown what codes.
            return true;
        }
    }
}
