/*
 * A bound Android service that holds the current SocketClient and turns its callbacks into local
 * broadcasts on one shared action, with the INTENT_NAME_TYPE extra telling connect, disconnect,
 * received message and error apart. Binding registers a receiver for network state broadcasts and
 * starts a connect, and that receiver then reconnects or disconnects on each change. socketConnect
 * blocks parallel attempts with an AppConfig flag, which it sets before connecting and which the
 * connect, disconnect and error callbacks clear. Clients reach the service through
 * socketClientBinder and call send, which checks the connection and then hands the string to a new
 * SocketSender.
 */
package net.elvotro.jinjin.rd_app.common.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;

public class SocketService extends Service {

    public final static String ACTION_NETWORK_STATE_CHANGED = "networkStateChanged";

    private final IBinder binder = new socketClientBinder();

    private static final String TAG = SocketService.class.getSimpleName();
    private static final int TIMEOUT = 20;
    /**
     * Handled by the handler below. SocketSender posts it when its send task is cancelled.
     */
    public static final int SOCKET_CONNECT_TIMEOUT = 0;
    public static final int SOCKET_CLIENT_CONNECT_AUTH = 1;

    /**
     * Only logs the timeout. Returning false lets the Handler go on to its own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch(message.what) {
                case SOCKET_CONNECT_TIMEOUT:
                    DLog.i(TAG, "SOCKET Time out");
                    break;
            }
            return false;
        }
    });

    private SocketClient mSocketClient = null;

    private Util mUtil = new Util();

    private HashMap<String, Object> hmTempParam;
    private int iTempApiId = 0;

    private boolean bFromUser = false;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The boolean extra stored under the same key as the action decides the direction:
            // true connects, while false or a missing extra disconnects.
            if(intent.getBooleanExtra(ACTION_NETWORK_STATE_CHANGED, false)) {
                socketConnect();
            }else {
                socketDisconnect();
            }
        }
    };

    private AppConfig mAppConfig;

    public static final int SOCKET_RECEIVED_SUCESS = 0;
    public static final int SOCKET_RECEIVED_ERROR = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mAppConfig = ((AppConfig)getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        DLog.i(TAG, "onBind!!");

        // Registered here and unregistered in onUnbind, so the receiver lives only while clients
        // are bound.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(ACTION_NETWORK_STATE_CHANGED));

        socketConnect();
        return binder;
    }

    @Override
    public void onDestroy() {
        // The last client has gone: the connection and its read thread end with the service.
        socketDisconnect();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DLog.i(TAG, "onUnbind()!!");

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        return super.onUnbind(intent);
    }

    public void socketConnect() {
        DLog.i(TAG, "socketConnect()!!");

        // The flag means a connect is already in progress. It is set below and cleared by the
        // onConnect, onDisconnect and onConnectError callbacks, so a second call made before any
        // of them fires returns here.
        if(this.mAppConfig.getIsSocketConn())
        {
            DLog.i(TAG, "webSocketConnect() return1!!");
            return;
        }
        // isSocketClientConnected also broadcasts the current state, so each call here emits a
        // connect or a disconnect event.
        if(isSocketClientConnected())
        {
            DLog.i(TAG, "webSocketConnect() return2!!");
            return;
        }
        this.mAppConfig.setIsSocketConn(true);

        if(isSocketClientConnected()){
            socketDisconnect();
        }

        // The port is fixed at 6000, and only the host comes from AppConfig.
        mSocketClient  = new SocketClient(AppConfig.getInstance().getTCPServerIP(), 6000);
        mSocketClient.setClientCallback(new SocketClient.ClientCallback() {
            @Override
            public void onMessage(String message) {
                DLog.v("onMessage = " + message);
                sendMessageReceivedEvent(message);
            }

            @Override
            public void onConnect(Socket socket) {
                // Clearing the in-progress flag lets a later socketConnect try again.
                mAppConfig.setIsSocketConn(false);
                DLog.v("onConnect");

                sendMessageConnectEvent("INTENT_ACTION_SOCKET_CONNECT");
            }

            @Override
            public void onDisconnect(Socket socket, String message) {
                mAppConfig.setIsSocketConn(false);
                DLog.v("onDisconnect");
                sendMessageConnectEvent("INTENT_ACTION_SOCKET_DISCONNECT");
            }

            @Override
            public void onConnectError(Socket socket, String message) {
                mAppConfig.setIsSocketConn(false);
                DLog.v("onConnectError");
                // Reported as error code 100 with a message from string resources, not as a
                // disconnect event.
                sendMessageErrorReceivedEvent(100, mUtil.getString(getApplicationContext(), R.string.WS_ERR_100));
            }
        });

        mSocketClient.connect();
    }

    public InputStream getInputStream() {
        if (mSocketClient != null) {
            try {
                return mSocketClient.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public OutputStream getOutputStream() {
        if (mSocketClient != null) {
            try {
                return mSocketClient.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Works like socketDisconnect but also stops the service. Nothing happens when there is no
     * client.
     */
    public void socketClose() {
        DLog.i(TAG, "socketClose()!!");

        if(mSocketClient != null) {
            bFromUser = true;
            mSocketClient.disconnect();

            mSocketClient = null;

            stopSelf();
        }
    }

    public void socketDisconnect() {
        DLog.i(TAG, "socketDisconnect()!!");

        if(mSocketClient != null) {
            bFromUser = true;
            mSocketClient.disconnect();

            // Dropping the reference means the next socketConnect builds a fresh SocketClient.
            mSocketClient = null;
        }
    }

    /**
     * Answers and broadcasts the state together: a connect event when the client reports
     * connected, and a disconnect event otherwise, including when there is no client.
     */
    public boolean isSocketClientConnected() {
        if(mSocketClient != null)
        {
            if (mSocketClient.isSocketConnected()) {
                sendMessageConnectEvent("INTENT_ACTION_SOCKET_CONNECT");
                return true;
            } else {
                sendMessageConnectEvent("INTENT_ACTION_SOCKET_DISCONNECT");
                return false;
            }
        }
        sendMessageConnectEvent("INTENT_ACTION_SOCKET_DISCONNECT");
        return false;
    }

    public void send(String command) {
        // Refuses the send with error code 1003 when not connected. The check itself also
        // broadcasts the state.
        if(!isSocketClientConnected())
        {
            DLog.v("isSocketClientConnected = false");
            sendMessageErrorReceivedEvent(1003, "error");
            return;
        }

        DLog.v("isSocketClientConnected = true");

        // Each command gets a new SocketSender with its own 20-second timeout that posts to
        // handler.
        SocketSender socketSender = new SocketSender(mSocketClient, handler);
        socketSender.send(command);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DLog.i(TAG, "onStartCommand!!");
        if (!isSocketClientConnected()) {
            socketConnect();
        }
        // START_STICKY asks the system to recreate the service after it is killed, so
        // onStartCommand runs again and reconnects.
        return START_STICKY;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Event
////////////////////////////////////////////////////////////////////////////////////////////////////

    private void sendMessageConnectEvent(String aType) {
        // All events share this action, and receivers tell them apart by the INTENT_NAME_TYPE
        // extra.
        Intent intent = new Intent("Kneet.LocalBoradCast.App");
        intent.putExtra("INTENT_NAME_TYPE", aType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendMessageReceivedEvent(String aResult) {
        Intent intent = new Intent("Kneet.LocalBoradCast.App");
        intent.putExtra("INTENT_NAME_TYPE", "INTENT_ACTION_SOCKET_MSG_RECEIVED");
        // Success and error events share the type INTENT_ACTION_SOCKET_MSG_RECEIVED and differ by
        // RESULT_STATE, which is 0 for success and 1 for error, with ERROR_CODE added on errors.
        intent.putExtra("RESULT_STATE", SOCKET_RECEIVED_SUCESS);
        intent.putExtra("RESULT", aResult);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendMessageErrorReceivedEvent(int aErrorCode, String aResult) {
        Intent intent = new Intent("Kneet.LocalBoradCast.App");
        intent.putExtra("INTENT_NAME_TYPE", "INTENT_ACTION_SOCKET_MSG_RECEIVED");
        intent.putExtra("RESULT_STATE", SOCKET_RECEIVED_ERROR);
        intent.putExtra("ERROR_CODE", aErrorCode);
        intent.putExtra("RESULT", aResult);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returned from onBind so that in-process clients can get the service and call its public
     * methods directly.
     */
    public class socketClientBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }
}
