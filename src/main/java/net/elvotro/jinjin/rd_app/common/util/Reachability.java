/*
 * Reports network state in two ways: from the Android ConnectivityManager's active network, which
 * isNetworkingAvailable and getConncetivityType both read through getActiveNetworkInfo, and by
 * running one ping process to a fixed host in isInternetAvailable. The class keeps no state, so
 * calls can come in any order.
 */
package net.elvotro.jinjin.rd_app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * 네트워크 상태를 확인하는 클래스입니다.
 */
public class Reachability {

    /**네트워크 타입 */
	public static int TYPE_NOT_CONNECTED = 0;
	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;


	/**ConnectivityManager 체크
	 * @param context
	 * @return ConnectivityManager 
	 */
	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	

	/**NetworkInfo 체크
	 * @param context
	 * @return NetworkInfo 
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		return getConnectivityManager(context).getActiveNetworkInfo();
	}


	/**연결 가능 여부
	 * @param context
	 * @return boolean 
	 */
	public static boolean isNetworkingAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network gives null and so false; a network must be both available and
		// connected.
		return (info != null && info.isAvailable() && info.isConnected());
	}

	
	/**Internet 가능 여부 ping을 테스트해서 확인한다.
	 * @return boolean 
	 */
	public static boolean isInternetAvailable() {
		int exitValue = -1;
		Runtime runtime = Runtime.getRuntime();
		
		// -c 1 sends a single echo request and -W 5 waits up to five seconds for its reply.
		String commond = "ping -c 1 -W 5 " + "m.google.com";
		Process proc = null;
		try {
			proc = runtime.exec(commond);
		} catch (IOException e1) {
			DLog.d("runtime.exec()",e1.getMessage());
			return false;
		}
		
		try {
			// Blocks the calling thread until the ping process ends.
			proc.waitFor();
		} catch (InterruptedException e) {
			DLog.d("proc.waitFor",e.getMessage());
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
			proc.destroy();
			return false;
		}
		
		exitValue = proc.exitValue();
		proc.destroy();
		boolean result = false;
		if(exitValue == 0){
			DLog.d("ping test 결과", "네트워크 연결 상태 양호");
			result = true;
		}else{
			DLog.d("ping test 결과", "연결되어 있지 않습니다.");
		}

		return result;
	}


	/**네트워크 타입
	 * @param context
	 * @return int
	 */
	public static int getConncetivityType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null) {
			// Any other network type falls through to TYPE_NOT_CONNECTED.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return TYPE_MOBILE;
			}
		}

		return TYPE_NOT_CONNECTED; // not connected
	}

}
