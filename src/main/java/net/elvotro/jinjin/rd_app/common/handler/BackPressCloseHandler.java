/*
 * Implements press-back-twice-to-exit for one activity. A press outside the two-second window
 * records the time and shows an exit toast. A press inside the window either finishes the activity
 * or runs a named no-argument method on it by reflection and cancels the toast.
 */
package net.elvotro.jinjin.rd_app.common.handler;

import android.app.Activity;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.util.Util;

public class BackPressCloseHandler {
	protected static final int BACK_PRESS_VALID_TIME 		= 2000;		// 지속성을 가질 시간 2초

	private long mBackKeyPressedTime = 0; 
	private Toast mToast;
	private Util mUtil = new Util();
	private Activity mActivity;

	public BackPressCloseHandler(Activity activity) {
		this.mActivity = activity;
	}

	// 한번 더 누르면 Exit
	public void onBackPressed() { 
		// mBackKeyPressedTime starts at 0, so the first press always lands here. Example: a press
		// at 10000 ms moves the window end to 12000, so a press at 11500 exits while one at 12500
		// restarts the window.
		if(System.currentTimeMillis() > mBackKeyPressedTime+BACK_PRESS_VALID_TIME) {
			mBackKeyPressedTime = System.currentTimeMillis(); 
			showGuide();
			return;
		}

		if(System.currentTimeMillis() <= mBackKeyPressedTime+BACK_PRESS_VALID_TIME) {
			mActivity.finish();
		}
	}

	public void onBackPressed(String finishMethodName) {
		if(System.currentTimeMillis() > mBackKeyPressedTime+BACK_PRESS_VALID_TIME) {
			mBackKeyPressedTime = System.currentTimeMillis(); 
			showGuide();
			return;
		}

		if(System.currentTimeMillis() <= mBackKeyPressedTime+BACK_PRESS_VALID_TIME) {
			runMethod(finishMethodName);

			// mToast was assigned by showGuide on the earlier press that opened this window.
			mToast.cancel();
		}
	}

	// 토스트 메세지
	private void showGuide() {
		mToast = mUtil.setShowToast(mActivity, mUtil.getString(mActivity, R.string.toast_app_exit), Toast.LENGTH_SHORT);
	}
	
	private void runMethod(String methodName) {
		Method method;
		boolean isPrivate = true;

		try {
			try {
				method = mActivity.getClass().getMethod(methodName);
			} catch (NoSuchMethodException e) {
				method = mActivity.getClass().getDeclaredMethod(methodName);
				method.setAccessible(isPrivate);
			}

			method.invoke(mActivity); // invoke method
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
