package net.elvotro.jinjin.rd_app.common.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.elvotro.jinjin.rd_app.common.util.DLog;

/**
 * The phone's Wi-Fi hotspot: its state, and the clients that joined it.
 */
public class WifiApManager {

    private final WifiManager mWifiManager;

    public WifiApManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WifiManager.getWifiApState is hidden, so it is called by reflection. Newer Android counts
     * the states from 10 (10 = disabling ... 14 = failed). Anything that fails reads as FAILED,
     * that is, not enabled.
     */
    public WIFI_AP_STATE getWifiApState() {
        try {
            Method method = mWifiManager.getClass().getMethod("getWifiApState");
            int tmp = ((Integer) method.invoke(mWifiManager));
            if (tmp >= 10) {
                tmp = tmp - 10;
            }
            return WIFI_AP_STATE.class.getEnumConstants()[tmp];
        } catch (Exception e) {
            DLog.v("getWifiApState : " + e);
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    /**
     * Reads the hotspot's client table (/proc/net/arp) on a worker thread and hands the entries
     * with a real hardware address to the listener on the main thread. A table that cannot be read
     * gives an empty list.
     */
    public void getClientList(final FinishScanListener finishListener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader("/proc/net/arp"));
                    String line;
                    // IP address  HW type  Flags  HW address  Mask  Device
                    while ((line = br.readLine()) != null) {
                        String[] splitted = line.trim().split(" +");
                        if (splitted.length >= 6) {
                            String mac = splitted[3];
                            if (mac.matches("..:..:..:..:..:..") && !mac.equals("00:00:00:00:00:00")) {
                                result.add(new ClientScanResult(splitted[0], mac, splitted[5]));
                            }
                        }
                    }
                } catch (Exception e) {
                    DLog.v("getClientList : " + e);
                } finally {
                    try {
                        if (br != null) br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishListener.onFinishScan(result);
                    }
                });
            }
        }).start();
    }
}
