/*
 * Shows an incoming push message as an alert dialog on top of an activity that has no transition
 * animation. When the user confirms a message of type PUSH, it also clears the app notification
 * and starts the app. Title, body, URL, push type and app state come from the Intent, from a saved
 * Bundle, or from a later Intent through onNewIntent. Each of these paths ends in CallMsgAlert,
 * which posts a delayed message whose handler builds the dialog in MsgAlert. Button choices go
 * through MsgReturProc, which ends with onBackPressed, and bDialogCheck tells the handler to
 * dismiss an alert that is still showing before a new one replaces it.
 */
package net.elvotro.jinjin.rd_app.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.DialogUtils;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.Constants;

public class PushDialog extends Activity implements DialogInterface.OnDismissListener {
	private static final int MSG_COM_G_DEVICES_WARNING_NODES = 1;
	/**
	 * Static reference to the most recently created instance. MsgAlert, notiCancel and appStart
	 * use it as their context.
	 */
	public static Activity act;
	public AppConfig appConfig;
	public Util util = new Util();
	public String sTitle = "";
	public String sBody = "";
	public String sUrl = "";
	public String sPush_type_code = "";
	public String sHomegrp_id = "";
	public String sAppProc = "";
	private AlertDialog dialog;
	/**
	 * Set to true only in onNewIntent while an alert is showing, so that the handler dismisses
	 * that alert before building the replacement.
	 */
	private Boolean bDialogCheck = false;

	private ArrayList<HashMap<String, Object>> alTotalList = new ArrayList<>();
	private int iType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		// Both 0 values turn off the transition animation, here and again in finish and
		// onNewIntent.
		overridePendingTransition(0, 0);
		setContentView(R.layout.push_alram_dialog);

		// The cast requires the application class to be AppConfig.
		this.appConfig = (AppConfig)act.getApplicationContext();

		//메인 엑티비티에서 저장된 인스턴스로 부터 상태를 복원할수 있다.
		if ( savedInstanceState != null ) {
			sTitle = savedInstanceState.getString("TITLE");
			sBody = savedInstanceState.getString("BODY");
			sUrl  = savedInstanceState.getString("URL");
			sPush_type_code  = savedInstanceState.getString("PUSH_TYPE_CODE");
			sAppProc  = savedInstanceState.getString("APP_PROC");


		} else {
			Intent i = act.getIntent();
			sTitle  = i.getStringExtra("TITLE");
			sBody  = i.getStringExtra("BODY");
			sUrl  = i.getStringExtra("URL");
			sPush_type_code  = i.getStringExtra("PUSH_TYPE_CODE");
			sAppProc  = i.getStringExtra("APP_PROC");
		}

		bDialogCheck = false;
		CallMsgAlert();
	}

	@Override
	protected void onDestroy() {
		try{
			DLog.v("onDestroy");
			// An alert that is still showing is dismissed and dropped before the activity is
			// destroyed.
			if(dialog != null){
				if(dialog.isShowing())
					dialog.dismiss();
				dialog = null;
			}
			bDialogCheck = false;
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(0, 0);

	}

	//activity가 안드로이드에 의해서 destroy될때, 다시 만들어줄때,
	// 인스턴스에 저장된 데이터에서 복원할수 있는 인스턴스를 얻기 위해 호출한다
	//activity는 기본 뷰 계층의 state와 같이 보존된 데이터를 저장하기 위해서 덮어쓰기를 해야 한다
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//저장된 인스턴스로 부터 상태를 복원한다
		if ( savedInstanceState != null ) {
			sTitle = savedInstanceState.getString("TITLE");
			sBody = savedInstanceState.getString("BODY");
			sUrl  = savedInstanceState.getString("URL");
			sPush_type_code  = savedInstanceState.getString("PUSH_TYPE_CODE");
			sAppProc  = savedInstanceState.getString("APP_PROC");

			// onCreate has already asked for the alert: one alert, with the restored values
			handler.removeMessages(0);
			CallMsgAlert();

		}
	}

	//activity가 안드로이드에 의해서 destroy될때 넘겨줄 인스턴스를 정의하기 위해 호출한다
	// activity는 기본 뷰 계층의 state와 같이 보호된 데이터를 저장하기위해서 덮어쓰기를(overridden) 해야만 한다
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//인스턴스 상태를 저장한다
		outState.putString("TITLE", sTitle);
		outState.putString("BODY", sBody);
		outState.putString("URL", sUrl);
		outState.putString("PUSH_TYPE_CODE", sPush_type_code);
		outState.putString("APP_PROC", sAppProc);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DLog.v("onNewIntent");

		overridePendingTransition(0, 0);

		// A null intent returns early and leaves the current alert unchanged.
		if(intent != null){
			sTitle  = intent.getStringExtra("TITLE");
			sBody  = intent.getStringExtra("BODY");
			sUrl  = intent.getStringExtra("URL");
			sPush_type_code  = intent.getStringExtra("PUSH_TYPE_CODE");
			sAppProc  = intent.getStringExtra("APP_PROC");
		}
		else
			return;

		// Records whether an alert is showing, so that the handler replaces it instead of stacking
		// a second one.
		if(dialog != null){
			if(dialog.isShowing())
				bDialogCheck = true;
			else
				bDialogCheck = false;
		}
		else
			bDialogCheck = false;
		CallMsgAlert();

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	public void CallMsgAlert(){
		DLog.d("44444");
		// The alert is built after Constants.HANDLER_DELAY_MILLIS through message 0, so
		// removeMessages(0) can cancel a request that is still pending.
		handler.sendEmptyMessageDelayed(0, Constants.HANDLER_DELAY_MILLIS);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg)
		{
			DLog.d("5555");
			// A MEM_ALL_OUT message shows no alert at all.
			if(!sPush_type_code.equals("MEM_ALL_OUT")) {
				DLog.d("66666");
				if (bDialogCheck && dialog != null) {
					DLog.d("88888");
					dialog.dismiss();
					dialog = null;
				}
				DLog.d("77777");
				MsgAlert();
			}
			return false;
		}
	});

	private void MsgAlert(){
		DLog.d("8888");
		String title = "";
		String sBtn1 = "";
		String sBtn2 = "";

		// An empty title is replaced by the app name.
		title = !sTitle.equals("") ? sTitle : act.getString(R.string.app_name);

		// Only PUSH messages get a second button: start/close when sAppProc is STOP, and
		// confirm/later otherwise. Other types get just a confirm button, which leaves sBtn2 empty
		// so that the single-button branch is taken.
		if(sPush_type_code.equals("PUSH")) {
			if (sAppProc.equals("STOP")) {
				sBtn1 = util.getString(act, R.string.MSG_BTN_APP_START);
				sBtn2 = util.getString(act, R.string.MSG_BTN_CLOSE);
			} else {
				sBtn1 = util.getString(act, R.string.MSG_BTN_CONFIRM);
				sBtn2 = util.getString(act, R.string.MSG_BTN_LATER);
			}
		} else {
			sBtn1 = util.getString(act, R.string.MSG_BTN_CONFIRM);
		}
		DLog.d("9999");
		try{
			DLog.d("11111111");
			if(!sBtn2.equals("")) {
				DLog.d("222222");
				dialog = DialogUtils.confirm(act, title, sBody,
						sBtn1, sBtn2, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								DLog.v("which", which);

								if (which == DialogInterface.BUTTON_POSITIVE) {
									DLog.v("1");
									dialog.dismiss();
									DLog.v("2");
									MsgReturProc(1);
									DLog.v("3");
								} else if (which == DialogInterface.BUTTON_NEGATIVE) {
									dialog.dismiss();
									MsgReturProc(2);
								}
							}
						}, new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								DLog.d("44444");
								dialog.dismiss();

								// In this two-button alert, cancelling counts as the negative
								// choice (2), so a PUSH message is closed without starting the
								// app.
								MsgReturProc(2);
							}

						});
			}else {
				DLog.d("333333");
				dialog = DialogUtils.alert(act, title,  sBody,
						sBtn1, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								DLog.d("1212");
								if (which == DialogInterface.BUTTON_POSITIVE) {
									DLog.d("1111");
									dialog.dismiss();

									MsgReturProc(1);
								}
							}

						}, new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								DLog.d("3333");
								dialog.dismiss();

								// Cancelling the one-button alert counts as confirming (1), so the
								// activity closes the same way as when the button is pressed.
								MsgReturProc(1);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void MsgReturProc(int iBtnResult){

		DLog.v("iBtnResult", iBtnResult);

		// Only a confirmed PUSH clears the notification and starts the app; every other case just
		// calls onBackPressed.
		if( sPush_type_code.equals("PUSH") ){
			if(iBtnResult == 1){
				// 노티 notification 삭제
				notiCancel();
				// app start
				appStart();
			}
		}
		onBackPressed();
	}

	private void notiCancel(){
		NotificationManager mNoti = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under Constants.NOTIFICATION_ID.
		mNoti.cancel(Constants.NOTIFICATION_ID);
	}

	private void appStart(){
		DLog.v("sPush_type_code", sPush_type_code);
		DLog.v("sUrl", sUrl);

		// The push type and URL are passed on to Util.callApp_Start.
		util.callApp_Start(act, sPush_type_code, sUrl);
	}

	private void sendAppExitLocalBoradCast(){
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// When this is registered as a dialog's dismiss listener, dismissing that dialog also
		// closes the activity.
		onBackPressed();
	}
}
