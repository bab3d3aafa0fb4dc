/*
 * Main screen that shows either a system fragment or a driving fragment in one frame container,
 * and reacts to socket data from a background TCP service. Socket results come in as new intents.
 * Each result goes to the activity's own handler and to the fragment on screen. ALERT and DB
 * messages become map markers and driving alerts. DRIVE messages update the car position and
 * restart a five-second watchdog thread, which restarts the socket service when no further DRIVE
 * message arrives. Network requests (logout, camera search, report) and the socket polling loop
 * all run as messages on ComHandler. The last message kind is kept in iType, so a failed request
 * can be repeated from the retry dialog. The alert marker list lives in AppConfig and is shared
 * with the driving fragment, which receives each new marker as it is added.
 */
package net.elvotro.jinjin.rd_app.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.c_interface.Main_Interface;
import net.elvotro.jinjin.rd_app.common.c_interface.OnDataSendToReslut;
import net.elvotro.jinjin.rd_app.common.handler.BackPressCloseHandler;
import net.elvotro.jinjin.rd_app.common.http.HttpSend;
import net.elvotro.jinjin.rd_app.common.http.Response;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.MarkerItem;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;
import net.elvotro.jinjin.rd_app.common.Constants;

import org.json.JSONObject;

/**
 * Host activity: receives socket intents and fragment callbacks, and answers the retry dialog
 * through resultCustomDialogResponse.
 */
public class Main extends CustomActivity   implements
		View.OnClickListener,
		Main_Interface,
		CustomDialog.OnMsgAlterToResult  {

	/**
	 * Reference to this activity, used as the Context for preferences and HTTP, and by
	 * ConnectCheck to reach the UI thread.
	 */
	private Activity actMain;
	private AppConfig appConfig;
	private Intent intent;
	private BackPressCloseHandler mBackPressCloseHandler; //뒤로가기 종료.
	AlarmManager mAlarmMgr;
	
	private Fragment fragment;

	/**
	 * Request code shared by both permission paths in setSettingWrite, so onActivityResult and
	 * onRequestPermissionsResult can both recognise the reply.
	 */
	public final static int CODE_WRITE_SETTINGS_PERMISSION = 121; //WRITE_SETTINGS permission request

	/**
	 * Message codes for ComHandler; each handled code is stored in iType so the retry dialog can
	 * post it again.
	 */
	private static final int MSG_MAIN_INIT							= 1;
	private static final int MSG_COM_P_LOGOUT						= 2;
	private static final int MSG_COM_P_SEARCH						= 3;
	private static final int MSG_COM_P_REPORT1						= 4;
	private static final int MSG_COM_SOCKET_GETDATA					= 11;

	Boolean mFlag = false;
	/**
	 * Created while the activity is constructed on the main thread, so every message below runs on
	 * the UI thread and may touch views and fragments.
	 */
	Handler ComHandler = new Handler(new IncomingHandlerCallBack());
	Timer timer = new Timer();
	class IncomingHandlerCallBack implements Handler.Callback {
		public boolean handleMessage(Message msg) {
			// Remembers the kind of the message being handled; a retry re-posts this value, so it
			// must be set before the request is sent.
			iType = msg.what;
			switch(msg.what)
			{
				case MSG_MAIN_INIT:
					setInit();
					break;
				case MSG_COM_P_LOGOUT:
					sendPostLogout();
					break;
				case MSG_COM_P_SEARCH:
					sendPostSearch();
					break;
				case MSG_COM_P_REPORT1:
					sendPostReport1();
					break;
				case MSG_COM_SOCKET_GETDATA:
					{
						// Polls socket state after a reconnect: success hides the progress dialog
						// and resets the counter; with the counter starting at 0, failures 1 to 3
						// reschedule this check 500 ms later, and the fourth failure (count 4 > 3)
						// gives up.
						if (getSocketState()) {
							onPrograssOFF();
							mConnectCnt = 0;
						} else {
							mConnectCnt++;
							if (mConnectCnt > 3) {
								// Giving up clears the stored server IP, stops the socket service,
								// marks the socket off and falls back to the system screen, where
								// a new connection can be set up.
								AppConfig.getInstance().setTCPServerIP("");
								disconnectSocketService();
								AppConfig.getInstance().setIsSocket(false);
								onPrograssOFF();
								displayView(Constants.MENU_SYSTEM);
							} else {
								ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_SOCKET_GETDATA), 500);
							}
						}
					}
					break;
			}
			return true;
		}
	} 

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			try {
				// The socket service's data arrives under BUNDLE_DATA; its extras are copied into
				// a plain intent so the same data can be passed to the activity and to the
				// fragment.
				if (intent.hasExtra("BUNDLE_DATA")) {
					Bundle bundle = intent.getBundleExtra("BUNDLE_DATA");
					Intent socketIntent = new Intent();
					socketIntent.putExtras(bundle);
					// The activity and the fragment on screen (10 = system, 20 = driving) each
					// receive the same socket intent.
					// A fragment whose transaction is still pending is not there yet and is skipped.
					Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
					if (iFragmentPosition == Constants.MENU_SYSTEM) {
						DLog.v("MENU_SYSTEM");
						recevicedSocket(socketIntent);
						if (shown instanceof Fragment_System) ((Fragment_System) shown).recevicedSocket(socketIntent);
					}
					if (iFragmentPosition == Constants.MENU_DRIVING) {
						DLog.v("MENU_DRIVING");
						recevicedSocket(socketIntent);
						if (shown instanceof Fragment_Driving) ((Fragment_Driving) shown).recevicedSocket(socketIntent);
					}
					// A missing INTENT_NAME_TYPE makes this equals call throw, and the outer catch
					// then drops the whole intent without effect.
					String action = socketIntent.getStringExtra("INTENT_NAME_TYPE");
					if (action.equals("INTENT_ACTION_APP_EXIT")) {
						setExit();
					} else if (action.equals("INTENT_ACTION_SOCKET_CONNECT")) {
						DLog.v("INTENT_ACTION_SOCKET_CONNECT");
						// A fresh connection resets the failure counter used by the
						// MSG_COM_SOCKET_GETDATA polling loop.
						appConfig.setIsSocketConnect(true);
						mConnectCnt = 0;
					} else if (action.equals("INTENT_ACTION_SOCKET_DISCONNECT")) {
						DLog.v("INTENT_ACTION_SOCKET_DISCONNECT");
						appConfig.setIsSocketConnect(false);
					} else if (socketIntent.getIntExtra("RESULT_STATE", 0) == 0) {
						try {
							String body = socketIntent.getStringExtra("RESULT");
							DLog.v(body);
							// Each DRIVE message restarts the watchdog, so a reconnect happens
							// only after five seconds with no DRIVE message.
							if (body.startsWith("<DRIVE ")) {
								mConnectCnt = 0;
								if(mConnectCheck != null) {
									mConnectCheck.stopThread();
									try {
										// Gives the old thread, which polls its flag every 10 ms,
										// time to see the stop before its reference is dropped.
										Thread.sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									mConnectCheck = null;
								}

								DLog.v("ConnectCheck start");
								mConnectCheck = new ConnectCheck();
								mConnectCheck.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						//error
						appConfig.setIsSocketConnect(false);
						onPrograssOFF();
					}
				}
			} catch (Exception e) {}
		}
	}

	/*
	*  Socket Receiver 받은 부분에 대한 처리
	* */
	@Override
	public void recevicedSocket(Intent intent) {
		// As with onNewIntent, a null INTENT_NAME_TYPE throws here; this method has no catch
		// around this call.
		String action = intent.getStringExtra("INTENT_NAME_TYPE");
		if (action.equals("INTENT_ACTION_SOCKET_CONNECT")) {
			// TCP 서비스와 연결하면 딱 한 번만 실행된다.

		} else if(action.equals("INTENT_ACTION_SOCKET_DISCONNECT")){
			// TCP 서비스와 연결이 끊어지면 딱 한 번만 실행된다.

		} else {
			// 데이터가 넘어 오면 계속실행 된다.
			if (intent.getIntExtra("RESULT_STATE", 0) == 0) {
				try {

					String body = intent.getStringExtra("RESULT");
					DLog.v(body);
					// ALERT messages come live from the device, and DB messages come from its
					// stored camera data; both are parsed into the same marker fields.
					if (body.startsWith("<ALERT ")  || body.startsWith("<DB ")) {
						Boolean isAlertVisible = true;

						Map<String, String> mapTmp = new HashMap();
						String isAlert = "";
						String isGroup = "";
						String ADist = "";
						if (body.startsWith("<ALERT ")) {
							DLog.v(body);
							mapTmp = util.socketMsgToMap(body, "<ALERT ");
							// Band code: anything that starts with KA after trimming and
							// upper-casing becomes "Ka", otherwise the first character is kept,
							// e.g. "K24" gives "K" and "ka35" gives "Ka"; a missing BAND makes
							// trim throw, and the catch below drops the message.
							if(util.null2string(mapTmp.get("BAND").trim().toUpperCase()).startsWith("KA"))
							{
								isAlert = "Ka";	
							}else {
								isAlert = util.null2string(mapTmp.get("BAND")).substring(0, 1);
							}

							// The tag with its trailing space ("<ALERT " is 7 characters, "<DB "
							// is 4) becomes the marker group, matching the "<DB " group used by
							// resultPostSearch.
							isGroup = body.substring(0,7);
						} else if(body.startsWith("<DB ")){
							DLog.v(body);
							mapTmp = util.socketMsgToMap(body, "<DB ");
							// DB entries have no band, so "N" is used, and only they carry a
							// distance for the alert display.
							isAlert 	= "N";
							ADist 		= util.null2string(mapTmp.get("DIST"));
							isGroup 	= body.substring(0,4);
						}
						DLog.v("map",mapTmp.toString());
						String AType 		= util.null2string(mapTmp.get("TYPE"));
						String ALatitude 	= util.null2string(mapTmp.get("LATITUDE"));
						String ALongitude 	= util.null2string(mapTmp.get("LONGITUDE"));
						String ADir 		= util.null2string(mapTmp.get("ANGLE"));
						String ASpeed 		= "";
						String ALimitSpeed 	= "";
						boolean isDBBox 	= false;
						
						DLog.v("11114 type =" + AType);
						DLog.v("11114 isAlert =" + isDBBox);


						if (body.startsWith("<ALERT ")) {
							ASpeed 		= util.null2string(mapTmp.get("SPEED"));
							ALimitSpeed = util.null2string(mapTmp.get("SSM"));				
							//REPORT 타입
							if(util.null2string(mapTmp.get("TYPE")).equals("1"))
							{
								mReportLat 	= ALatitude;
								mReportLon 	= ALongitude;
								mReportBand = isAlert;
								mReportAngle = ADir;
								mReportSpeed = ASpeed;
								mReportType = "1";
								// Sends the report only when logged in and at least one coordinate
								// is not "0"; before the first DRIVE message both are empty
								// strings, which also pass this test.
								if((!mLatitude.equals("0") || !mLongitude.equals("0")) && appConfig.getLogin())
								{
									ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_REPORT1), Constants.HANDLER_DELAY_MILLIS);
								}
								return;
							}
						} else if(body.startsWith("<DB ")){
							// DB messages use different keys for the two speeds: LSPEED for the
							// speed and ASPEED for the limit.
							ASpeed 		= util.null2string(mapTmp.get("LSPEED"));
							ALimitSpeed = util.null2string(mapTmp.get("ASPEED"));
							isDBBox = true;

							//보류 튕김 처리시.
							if(util.null2string(mapTmp.get("TYPE")).equals("6"))
							{
								return;
							}
						}

						// Needs at least one coordinate; with both empty, no marker or alert is
						// produced.
						if(!ALatitude.equals("") || !ALongitude.equals(""))
						{
							// Last own-car position saved by the DRIVE branch below; the dashboard
							// alert uses these stored values.
							String lan = util.getPreferences(actMain, "lanLastMyCar");
							String lon = util.getPreferences(actMain, "lonLastMyCar");
							MarkerItem markerItem = new MarkerItem( isGroup,
									util.null2double(ALatitude),
									util.null2double(ALongitude),
									AType,
									ASpeed,
									isAlert,
									""
							);

							// Only DB entries go into the shared list. Duplicates are found by
							// exact double equality on both coordinates, so 37.1234 and
							// 37.12340001 count as different places.
							if(isDBBox) {
								for (MarkerItem item : appConfig.getAlAlertList()) {
									DLog.v("11112 markerItem.getLat()=" + item.getLat());
									DLog.v("11112 util.null2double(lanAlert)=" + util.null2double(ALatitude));
									DLog.v("11112 markerItem.getLon()=" + item.getLon());
									DLog.v("11112 util.null2double(lonAlert)=" + util.null2double(ALongitude));

									if (item.getLat() == util.null2double(ALatitude) && item.getLon() == util.null2double(ALongitude)) {
										isAlertVisible = false;
										DLog.v("111133");
									}
								}

								DLog.v("11114 isAlertVisible =" + isAlertVisible);

								if (isAlertVisible) {
									appConfig.getAlAlertList().add(markerItem);
								}
							}

							//비상 알림 표시 추가
							if (iFragmentPosition == Constants.MENU_DRIVING) {

								//별도처리
								DLog.v("11114 isAlertVisible =" + isAlertVisible);

								Fragment_Driving	frmD = (Fragment_Driving) getSupportFragmentManager().findFragmentById(R.id.frame_container);

								// DB markers go to the driving map even when the same place was
								// already in the list; the visibility flag only guards the shared
								// list.
								if(isDBBox) {
									frmD.addMarker(markerItem);
								}
								//비상 메세지
								if(AType.equals("L"))
								{
									return;
								}

								// The sub-menu preference picks the alert style: the map alert
								// gets the live position fields, the dashboard alert gets the
								// stored preference values.
								if(util.null2int(util.getPreferences(actMain, "mSubMenu")) == Constants.MENU_DRIVING_MAP)
								{
									frmD.alertDrivingMap(markerItem, mLatitude, mLongitude, ALimitSpeed, ADist, ADir);
								} else{
									frmD.alertDashboard(markerItem, lan, lon, ALimitSpeed, ADist, ADir);
								}
							}
						}
					}
					else if(body.startsWith("<DRIVE ")){
						// DRIVE gives the car's current position; it is kept in fields for search
						// and report requests and saved to preferences for the dashboard.
						HashMap<String, String> mapTmp = util.socketMsgToMap(body, "<DRIVE ");
						DLog.v("map",mapTmp.toString());
						mLatitude 	= util.null2string(mapTmp.get("LATITUDE"));
						mLongitude 	= util.null2string(mapTmp.get("LONGITUDE"));
						util.setPreferences(actMain, "lanLastMyCar", mLatitude);
						util.setPreferences(actMain, "lonLastMyCar", mLongitude);
						// A position of "0","0" counts as no GPS fix, so no search is started.
						if(!mLatitude.equals("0") || !mLongitude.equals("0"))
						{
							String server = util.null2string(mapTmp.get("SERVER"));
							//알림 목록이 비어 있으면 10회마다 서버 검색 강제
							if(appConfig.getAlAlertList().size() == 0 && ++mGPSCnt >= 10)
							{
								mGPSCnt = 0;
								server = "1";
							}
							// A refresh empties the shared list and the driving markers before the
							// search, so resultPostSearch fills them again from scratch.
							if(server.equals("1"))
							{
								appConfig.getAlAlertList().clear();
								if (iFragmentPosition == Constants.MENU_DRIVING) {
									((Fragment_Driving) getSupportFragmentManager().findFragmentById(R.id.frame_container)).clearMarker();
								}
								if(appConfig.getLogin())
								{
									ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_SEARCH), Constants.HANDLER_DELAY_MILLIS);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private int iType = 0;
	/**
	 * Screen last asked for by displayView; it is set before the fragment transaction runs, and
	 * casts elsewhere rely on it.
	 */
	private int iFragmentPosition = 0;
	private Util util = new Util();
	private String sPush_type_code = "";
	private Boolean bSaveId = false;
	private CustomDialog customDialog = new CustomDialog();
	/**
	 * Latest car position as sent by DRIVE; empty until the first DRIVE message arrives.
	 */
	private String mLatitude 	= "";
	private String mLongitude 	= "";
	//제보 데이터..
	private String mReportType 	= "";
	private String mReportLat 	= "";
	private String mReportLon 	= "";
	private String mReportBand 	= "";
	private String mReportAngle = "";
	private String mReportSpeed = "";
	//네트워크 체크 자
	private int mConnectCnt = 0;
	//GPS 실패
	private int mGPSCnt = 0;
	private Configuration cDisplay;      //디바이스 설정값을 담은 클래스
	private int iNavigationBarHeight = 0;

	private ConnectCheck mConnectCheck;
	private ScheduledFuture scheduledFuture;
	/**
	 * Watchdog thread: if it is not stopped within five seconds, it restarts the socket service on
	 * the UI thread.
	 */
	private class ConnectCheck extends Thread {
		private volatile boolean stopped = false;

		@Override
		public void run() {
			DLog.v("ConnectCheck Sleep 5sec Start");
			// 500 waits of 10 ms make the five seconds, and the flag is checked between waits, so
			// stopThread takes effect within about 10 ms.
			for(int i = 0; i < 500; i++) {
				if(stopped) return;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			DLog.v("ConnectCheck Sleep 5sec Stop");
			if(!stopped) {
				// The reconnect touches fragments, dialogs and ComHandler, so it is posted to the
				// UI thread.
				actMain.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// stopThread may have come while this waited for the UI thread.
						if (stopped) return;
						try {
							DLog.v("ConnectCheck reconnect");
							// No reconnect while the system fragment reports an update or download
							// in progress.
							if (iFragmentPosition == Constants.MENU_SYSTEM) {
								Fragment_System fragSys = (Fragment_System) getSupportFragmentManager().findFragmentById(R.id.frame_container);
								if (fragSys.isUpdateCheck1 || fragSys.isDownloadCheck1) {
									return;
								}
							}
							DLog.v("Socket disconnect");
							onPrograssON();
							// Restart order: clear the connect flag, stop the service, reset the
							// socket flag and set it again, start the service, then begin the
							// GETDATA polling loop, which hides the progress dialog or gives up.
							appConfig.setIsSocketConnect(false);
							disconnectSocketService();
							AppConfig.getInstance().setIsSocket(false);
							appConfig.setIsSocket(true);
							initSocketService();
							ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_SOCKET_GETDATA), Constants.HANDLER_DELAY_MILLIS);
						} catch (Exception e) {}
					}
				});
			}
		}

		public void stopThread() {
			stopped = true;
			DLog.v("ConnectCheck stopped");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		actMain = this;
		// The application object must be an AppConfig; it holds login state, socket flags and the
		// shared alert list.
		appConfig = (AppConfig) getApplicationContext();
		customDialog.setOnMsgAlterToResultEvent(this);
		mBackPressCloseHandler = new BackPressCloseHandler(this);
		// Each new Main starts with an empty alert list, so old markers are not carried over.
		appConfig.getAlAlertList().clear();
		DLog.v("appConfig.getIntro()="+appConfig.getIntro());
		setContentView(LayoutInflater.from(actMain).inflate(R.layout.activity_main, null));
		// The first screen is shown through ComHandler after a delay, not directly in onCreate.
		ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_MAIN_INIT), Constants.HANDLER_DELAY_MILLIS);
		appConfig.setMain(true);
		setSettingWrite();
		cDisplay = getResources().getConfiguration();   //디바이스 설정값을 담은 클래스 객체 생성.
	}

	private void setSettingWrite(){
		boolean canWrite;
		// On API 23 and later WRITE_SETTINGS is granted on a system settings screen, with the
		// reply in onActivityResult; earlier versions use a runtime request, with the reply in
		// onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT >= 23){
			canWrite = Settings.System.canWrite(actMain);
		} else{
			canWrite = (ContextCompat.checkSelfPermission(actMain, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED);
		}

		// When not granted, both reply handlers call confirmSettingWrite, so the user is asked
		// again until the permission is granted.
		if(canWrite){
			DLog.d("WRITE_SETTINGS enable");
		} else{
			if(Build.VERSION.SDK_INT >= 23){
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + actMain.getPackageName()));
				startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
			} else{
				ActivityCompat.requestPermissions(actMain, new String[]{Manifest.permission.WRITE_SETTINGS}, CODE_WRITE_SETTINGS_PERMISSION);
			}
		}
	}

	private void setInit() {

		// Startup always opens the system screen.
		displayView(Constants.MENU_SYSTEM);

	}

	public void onClick(View view) {
		// No view ids are handled, so clicks routed here do nothing.
		switch(view.getId()){

		}
	}

	private void SelectMainNavi(View view){
		view.setSelected(true);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	// 메뉴 처리 항목
	private void displayView(int position) {
		Boolean bViewVisible = false;
		Boolean bTitleVisible = true;
		// Set before the transaction, so socket handling treats the new screen as current at once.
		iFragmentPosition = position;

		// An unknown position still updates iFragmentPosition and commits whatever fragment the
		// field last held.
		switch (position) {
			case Constants.MENU_SYSTEM: // 시스템
				fragment = new Fragment_System();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				bTitleVisible = true;

				break;
			case Constants.MENU_DRIVING: // 주행
				fragment = new Fragment_Driving();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				bViewVisible = true;
				bTitleVisible = true;
				break;
			default:
				break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.frame_container, fragment);
			// commit only schedules the replacement, so just after this call findFragmentById can
			// still return the old fragment.
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DLog.v("onDestroy()");
		// Stops the watchdog and drops pending messages, so no reconnect, request or retry runs
		// after destruction.
		if (mConnectCheck != null) mConnectCheck.stopThread();
		ComHandler.removeCallbacksAndMessages(null);
		timer.cancel();
	}

	//오리엔테이션 변경 가로 인지 체크.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DLog.v("jino", "onConfigurationChanged ="+newConfig);
		cDisplay = newConfig;  //화면 전환 시 화면 정보가 담김
		// The change is handled 100 ms later through a second handler, not during this callback.
		mHandler_Display_Change.sendEmptyMessageDelayed(0, 100); //0.1 초지연 방식으로 처리.
	}

	private Handler mHandler_Display_Change = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The driving fragment adapts its layout to the new orientation; other screens
					// only restore sensor-based orientation.
					if(iFragmentPosition == Constants.MENU_DRIVING){
						//별도처리
						Fragment_Driving	frmD = (Fragment_Driving) getSupportFragmentManager().findFragmentById(R.id.frame_container);
						frmD.setConfigrationChange(cDisplay.orientation);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
					break;
			}
		}
	};

	private void confirmSettingWrite(){
		setSettingWrite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Asks again for write-settings access until it is granted.
			if(requestCode == CODE_WRITE_SETTINGS_PERMISSION && !Settings.System.canWrite(this)) {
				confirmSettingWrite();
			}
			// Both branches pass the result to the fragment on screen; a non-OK result also ends
			// the activity when the AppConfig error flag is set.
			if(resultCode == RESULT_OK){
				fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
				if(fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
			else{
				fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
				if(fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
				if(appConfig.getGoErr()) {
					setExit();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == CODE_WRITE_SETTINGS_PERMISSION) {
			// Write-settings request refused: ask again.
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DLog.d("WRITE_SETTINGS enable");
			} else{
				confirmSettingWrite();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On the driving screen, Back first closes an open popup; only a second press reaches the
		// close handler.
		if(iFragmentPosition == Constants.MENU_DRIVING){
			//별도처리
			Fragment_Driving	frmD = (Fragment_Driving) getSupportFragmentManager().findFragmentById(R.id.frame_container);
			if(util.getView(frmD.getActivity(), R.id.llPopup).getVisibility() == View.VISIBLE){
				util.getView(frmD.getActivity(), R.id.llPopup).setVisibility(View.GONE);
				return;
			}
		}

		mBackPressCloseHandler.onBackPressed("setExit");

	}

	//로그아웃
	@Override
	public void onLogout() {
		// Queued through ComHandler so iType becomes LOGOUT and the retry dialog can repeat it.
		ComHandler.sendMessageDelayed(ComHandler.obtainMessage(MSG_COM_P_LOGOUT), Constants.HANDLER_DELAY_MILLIS);
	}

	@Override
	public void onGotoMenu(int menu_id) {

		displayView(menu_id);
	}

	@Override
	public void onPrograssON() {
		dialog_show();
	}

	@Override
	public void onPrograssOFF() {
		dialog_dismiss();
	}

	//메인 종료 처리.
	private void setExit() {
		DLog.v("setExit()");
		// Resets the intro, error and main flags in AppConfig before finishing.
		appConfig.setIntro(false);
		appConfig.setGoErr(false);
		appConfig.setMain(false);

		finish();
	}

	// 로그아웃: the server ends the session, then the System screen shows the logged-out state.
	private void sendPostLogout() {
		HttpSend http;
		try {
			http = new HttpSend(actMain);
			http.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
				@Override
				public void resultResponse(Response response) {
					// HttpSend calls this listener with the response; resultPostLogout then checks
					// the status code.
					resultPostLogout(response);
				}
			});
			http.postMemberLogout(appConfig.getLogin_Member_Id());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resultPostLogout(Response response) {
		try {
			// Status "0" in the JSON body means the logout worked: login data is cleared and the
			// system screen reloads. Another status shows the server message, and a non-200 code
			// or a parse failure opens the retry dialog.
			if (response.getStatusCode() == 200) {
				JSONObject jObject = new JSONObject(response.getContent());
				if (util.null2string(jObject.get("status")).equals("0")) {
					appConfig.setLogin(false);
					appConfig.setLogin_Member_Id("");
					appConfig.setAuth_Token("");
					displayView(Constants.MENU_SYSTEM);
				} else {
					util.setShowToast(actMain, util.null2string(jObject.get("message")), Toast.LENGTH_SHORT);
				}
			} else {
				dialog_Http_Retry();
			}
		} catch (Exception e) {
			// no response (the server cannot be reached)
			dialog_Http_Retry();
			e.printStackTrace();
		}
	}

	private void sendPostSearch() {
		HttpSend http;
		try {
			http = new HttpSend(actMain, false);
			http.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
				@Override
				public void resultResponse(Response response) {
					resultPostSearch(response);
				}
			});
			// Searches around the last DRIVE position; resultPostSearch handles the reply.
			http.postSearch(
					mLatitude,
					mLongitude
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resultPostSearch(Response response) {
		try {
			// 응답을 받았다면

			if (response.getStatusCode() == 200) {
				String err_flag = "";
				String err_msg;
				JSONObject jObject = new JSONObject(response.getContent());
				err_flag = util.null2string(jObject.get("status"));
				if(err_flag.equals("0"))
				{
					ArrayList<HashMap<String, Object>> alCityIssue = new ArrayList<HashMap<String, Object>>();
					ArrayList<Map<String, Object>> alRdCamsList = new ArrayList();
					// "cams" holds a JSON array; each entry goes into the monitor list and, unless
					// already known or of type 6, into the marker list and onto the driving map.
					String cams = util.null2string(jObject.get("cams"));
					alCityIssue = util.jsonToArrayListMap(cams);
					if(alCityIssue.size() > 0)
					{
						for(int idx=0 ; idx<alCityIssue.size() ; idx++) {
							Map<String, Object> hmTempMap = new HashMap();
							Map<String, Object> hmRdCamsTemp = new HashMap();
							HashMap<String, Object> hmCityIssue = alCityIssue.get(idx);
							String type 		= util.null2string(hmCityIssue.get("type"));
							String latitude 	= util.null2string(hmCityIssue.get("latitude"));
							String longitude 	= util.null2string(hmCityIssue.get("longitude"));
							String band 		= util.null2string(hmCityIssue.get("band"));
							String angle 		= util.null2string(hmCityIssue.get("angle"));
							String speed 		= util.null2string(hmCityIssue.get("speed"));
							String distance 	= util.null2string(hmCityIssue.get("distance"));
							String note 		= util.null2string(hmCityIssue.get("note"));

							hmRdCamsTemp.put("type",type);
							hmRdCamsTemp.put("latitude",util.doubleCut(util.str2double(latitude)));
							hmRdCamsTemp.put("longitude",util.doubleCut(util.str2double(longitude)));
							hmRdCamsTemp.put("angle",angle);
							hmRdCamsTemp.put("speed",speed);
							hmRdCamsTemp.put("distance",distance);

							alRdCamsList.add(hmRdCamsTemp);
							DLog.v("alRdCamsList Add");

							Boolean isBigSHow = true;
							// Same exact-coordinate duplicate test as for DB socket messages; the
							// first match ends the scan.
							for (MarkerItem item : appConfig.getAlAlertList()) {
								if(item.getLat() == util.null2double(latitude) && item.getLon() == util.null2double(longitude))
								{
									isBigSHow = false;

									DLog.v("Marker Pass");
									break;
								}
							}

							if(isBigSHow)
							{
								if(!type.equals("6")) {
									MarkerItem markerItem = new MarkerItem("<DB ",
											util.null2double(latitude),
											util.null2double(longitude),
											type,
											speed,
											band,
											note
									);
									//기존 메모리 등록.
									appConfig.getAlAlertList().add(markerItem);
									if (iFragmentPosition == Constants.MENU_DRIVING) {
										//별도처리
										Fragment_Driving frmD = (Fragment_Driving) getSupportFragmentManager().findFragmentById(R.id.frame_container);
										frmD.addMarker(markerItem);
										DLog.v("addMarker");
									}
								}
							}
						}
					}

					///모니터 로그
					//1.Distance 내림차순 정렬 (문자열 비교)
					if(alRdCamsList.size() > 0)
					{
						// Orders distances as strings, in descending order, so "900" comes before
						// "1200" because '9' > '1'; a null distance sorts ahead of any non-null
						// one.
						Collections.sort(alRdCamsList, new Comparator<Map<String, Object>>() {
							@Override
							public int compare(Map<String, Object> o1, Map<String, Object> o2) {
								if(o1.get("distance") == null || o2.get("distance") == null) {
									return o1.get("distance") != null ? 1 : -1;
								}

								return o2.get("distance").toString().compareTo(o1.get("distance").toString());
							}
						});

						//2.40개만 전송하기
						String sendCamsVal = "";
						// Builds the CAMS list, e.g. "[1,37.5,127.0,90,60], [2,...]"; the break at
						// index 39 caps it at 40 entries.
						for(int i = 0 ; i < alRdCamsList.size() ; i++)
						{
							HashMap<String, Object> hmCityIssue = new HashMap<String, Object>();
							hmCityIssue = (HashMap<String, Object>) alRdCamsList.get(i);
							String type 		= util.null2string(hmCityIssue.get("type"));
							String latitude 	= util.null2string(hmCityIssue.get("latitude"));
							String longitude 	= util.null2string(hmCityIssue.get("longitude"));
							String angle 		= util.null2string(hmCityIssue.get("angle"));
							String speed 		= util.null2string(hmCityIssue.get("speed"));
							String distance 	= util.null2string(hmCityIssue.get("distance"));

							sendCamsVal += (i > 0? ", [" : "[") + type + "," + latitude + ","+ longitude  + "," + angle + "," + speed + "]";
							if(i >= 39)
							{
								break;
							}
						}

						DLog.v("SOCKET_SEND_TYPE_CAMS Start <CAMS " + sendCamsVal + "/>");
						// The sorted list is sent back over the socket as a single <CAMS .../>
						// message.
						getSocketService().send("<CAMS " + sendCamsVal + "/>");
						DLog.v("SOCKET_SEND_TYPE_CAMS end");
					}

				}
				else  //에러 처리.
				{
					err_msg = util.null2string(jObject.get("message"));
					util.setShowToast(actMain, err_msg, Toast.LENGTH_SHORT);
				}
			}

			DLog.v(response.getContent());
		} catch (Exception e) {
			e.printStackTrace();
			DLog.v(e.getMessage());
		}
	}

	private void sendPostReport1() {
		HttpSend http;
		try {
			http = new HttpSend(actMain, false);
			http.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
				@Override
				public void resultResponse(Response response) {
					resultPostReport1(response);
				}
			});
			http.postReport1(
					mReportType,
					mReportLat,
					mReportLon,
					mReportBand,
					mReportAngle,
					mReportSpeed
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resultPostReport1(Response response) {
		try {
			// 응답을 받았다면

			if (response.getStatusCode() == 200) {
				String err_flag = "";
				String err_msg;
				JSONObject jObject = new JSONObject(response.getContent());
				err_flag = util.null2string(jObject.get("status"));
				// A report reply needs no action on success; only a non-"0" status shows the
				// server message.
				if(!err_flag.equals("0"))  //에러 처리.
				{
					err_msg = util.null2string(jObject.get("message"));
					util.setShowToast(actMain, err_msg, Toast.LENGTH_SHORT);
				}
			}

			DLog.v(response.getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dialog_Http_Retry() {
		// Opens the retry prompt; the answer comes back in resultCustomDialogResponse with request
		// code MSG807.
		customDialog.msgAlert(actMain, Constants.MSG807);
	}

	@Override
	public void resultCustomDialogResponse(int request_code, int dialog_type) {
		if (request_code == Constants.MSG807) {
			if (dialog_type == 1) {
				// Dialog type 1 posts iType again, repeating the last handled message; a socket
				// poll handled in between would change which message that is.
				ComHandler.sendMessageDelayed(ComHandler.obtainMessage(iType), Constants.HANDLER_DELAY_MILLIS);
			}
		}

	}

	@Override
	public void onTitleFadeIn(Boolean bViewVisible) {
	}

	@Override
	public void onTitleFadeOut(Boolean bViewVisible) {
	}

	@Override
	public void onRuleRegistClick() {
	}

	@Override
	public void onMenuFadeIn() {
	}

	@Override
	public void onMenuFadeOut() {
	}

	@Override
	public void onMenuClick() {
	}

	@Override
	public void setTitle(CharSequence title) {

	}
}
