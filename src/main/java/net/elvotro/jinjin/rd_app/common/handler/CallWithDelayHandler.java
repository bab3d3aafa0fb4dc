/*
 * Runs an action on the activity after a delay, optionally only once a condition holds. When the
 * posted Runnable runs, an empty condition name counts as met; otherwise a no-argument method's
 * return value or a field's value is read by reflection and matched against equalValue. When the
 * condition is met, the name "finish" calls Activity.finish() and any other name is invoked as a
 * no-argument method. When it is not met, the same request is posted again. The overloads only
 * fill in defaults: true, Constants.HANDLER_DELAY_MILLIS and an empty condition.
 */
package net.elvotro.jinjin.rd_app.common.handler;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.Constants;

public class CallWithDelayHandler {
	@SuppressWarnings("unused")
	private long mBackKeyPressedTime = 0; 
	@SuppressWarnings("unused")
	private Toast mToast;
	@SuppressWarnings("unused")
	private Util mUtil = new Util();	
	private Activity mActivity;

	public CallWithDelayHandler(Activity activity) {
		this.mActivity = activity;
	}

	public void callFinishWithDelay(String isMethodName) {
		callWithDelayMethod(isMethodName, true, "finish", Constants.HANDLER_DELAY_MILLIS);
	}

	public void callFinishWithDelay(String isMethodName, Boolean equalValue) {		
		callWithDelayMethod(isMethodName, equalValue, "finish", Constants.HANDLER_DELAY_MILLIS);
	}

	public void callWithDelay(String callMethodName) {
		callWithDelayMethod("", true, callMethodName, Constants.HANDLER_DELAY_MILLIS);
	}
	
	public void callWithDelay(String callMethodName, int delayTime) {
		callWithDelayMethod("", true, callMethodName, delayTime);
	}
	
	public void callWithDelay(String isMethodName, String callMethodName) {
		callWithDelayMethod(isMethodName, true, callMethodName, Constants.HANDLER_DELAY_MILLIS);
	}

	public void callWithDelay(String isMethodName, Boolean equalValue, String callMethodName) {
		callWithDelayMethod(isMethodName, equalValue, callMethodName, Constants.HANDLER_DELAY_MILLIS);
	}

	/**
	 * Here the condition comes from a method. new Handler() attaches to the calling thread's
	 * Looper, so the caller must run on a thread that has one, and the action runs on that thread.
	 * isMethodName and callMethodName must be non-null.
	 */
	public void callWithDelayMethod(final String isMethodName, final Boolean equalValue, final String callMethodName, final int delayTime) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					Boolean isYn = false;
					DLog.v("isMethodName = "+isMethodName);

					if(!isMethodName.equals("")) {
						Method method;
						Object returnValue;

						try {
							// Public methods, including inherited ones, are tried first. The
							// fallback finds any method declared on the activity's own class,
							// whatever its access, and setAccessible lets invoke reach it.
							method = mActivity.getClass().getMethod(isMethodName);
						} catch (NoSuchMethodException e) {
							method = mActivity.getClass().getDeclaredMethod(isMethodName);
							method.setAccessible(true);
						}

						returnValue = method.invoke(mActivity); // invoke method

						DLog.v("returnValue = "+returnValue);

						// Boolean.equals matches only a Boolean with the same value. invoke boxes
						// a boolean return, and a void method yields null, which never matches and
						// keeps the request polling.
						if(equalValue.equals(returnValue)) {
							isYn = true;
						}
					} else {
						isYn = true;
					}

					DLog.v("callMethodName = "+callMethodName);

					if(isYn) {
						// The name "finish" is handled directly, so no reflective lookup is made
						// for it.
						if(callMethodName.equals("finish")) {
							mActivity.finish();
						} else {
							Method method;

							try {
								method = mActivity.getClass().getMethod(callMethodName);
							} catch (NoSuchMethodException e) {
								method = mActivity.getClass().getDeclaredMethod(callMethodName);
								method.setAccessible(true);
							}

							method.invoke(mActivity); // invoke method
						}
					} else {
						// Polling has no count limit. It stops only once the condition holds or
						// the activity is finishing or destroyed (a configuration change).
						if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
							// This posts a fresh delayed Runnable instead of recursing on the
							// stack. For example, with a delay of 500 the condition is rechecked
							// about every 500 ms.
							callWithDelayMethod(isMethodName, equalValue, callMethodName, delayTime);
						}
					}
				} catch (NoSuchMethodException e) {
					// Any lookup or invocation failure is only printed, and the request then ends
					// without being posted again.
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}, delayTime);
	}

	public void callFinishWithDelayField(String isFieldName) {
		callWithDelayField(isFieldName, true, "finish", Constants.HANDLER_DELAY_MILLIS);
	}

	public void callFinishWithDelayField(String isFieldName, Boolean equalValue) {		
		callWithDelayField(isFieldName, equalValue, "finish", Constants.HANDLER_DELAY_MILLIS);
	}
	
	/**
	 * The single name is the method to run after the delay, with no field check.
	 */
	public void callWithDelayField(String callFieldName) {
		callWithDelayField("", true, callFieldName, Constants.HANDLER_DELAY_MILLIS);
	}
	
	public void callWithDelayField(String callFieldName, int delayTime) {
		callWithDelayField("", true, callFieldName, delayTime);
	}
	
	public void callWithDelayField(String isFieldName, String callMethodName) {
		callWithDelayField(isFieldName, true, callMethodName, Constants.HANDLER_DELAY_MILLIS);
	}

	public void callWithDelayField(String isFieldName, String callMethodName, int delayTime) {
		callWithDelayField(isFieldName, true, callMethodName, delayTime);
	}
	
	public void callWithDelayField(String isFieldName, Boolean equalValue, String callMethodName) {		
		callWithDelayField(isFieldName, equalValue, callMethodName, Constants.HANDLER_DELAY_MILLIS);
	}

	/**
	 * Same flow as callWithDelayMethod, except the condition is a field of the activity read with
	 * Field.get, which boxes a primitive field value.
	 */
	public void callWithDelayField(final String isFieldName, final Boolean equalValue, final String callMethodName, final int delayTime) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					Boolean isYn = false;
					Object returnValue = null;
					Field field;

					// 필드명이 비어 있으면 조건 없이 바로 호출
					if(!isFieldName.equals("")) {
						try {
							// getField finds public fields, including inherited ones.
							// getDeclaredField then covers any field declared on the activity's
							// own class.
							field = mActivity.getClass().getField(isFieldName);
						} catch (NoSuchFieldException e) {
							field = mActivity.getClass().getDeclaredField(isFieldName);
							field.setAccessible(true);
						}

						returnValue = field.get(mActivity);

						DLog.v("returnValue = "+returnValue);

						// This compares by reference rather than with equals as the method variant
						// does. A match therefore needs returnValue to be the very Boolean object
						// that equalValue holds.
						if(returnValue == equalValue) {
							isYn = true;
						}
					} else {
						isYn = true;
					}
					if(isYn) {
						if(callMethodName.equals("finish")) {
							mActivity.finish();
						} else {
							Method method;

							try {
								method = mActivity.getClass().getMethod(callMethodName);
							} catch (NoSuchMethodException e) {
								method = mActivity.getClass().getDeclaredMethod(callMethodName);
								method.setAccessible(true);
							}

							method.invoke(mActivity); // invoke method
						}
					} else {
						if(!mActivity.isFinishing() && !mActivity.isDestroyed()) {
							callWithDelayField(isFieldName, equalValue, callMethodName, delayTime);
						}
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}, delayTime);
	}
	
	private boolean doesReturnVoid(Method m){ 
	    return (void.class.equals(m.getReturnType())); 
	} 
}
