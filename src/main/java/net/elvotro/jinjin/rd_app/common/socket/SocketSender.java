/*
 * Sends one string over a SocketClient on AsyncTask's thread pool, which keeps the write off the
 * calling thread, guarded by a 20-second AsyncTaskCancelTimerTask. If the timer cancels the task
 * before it finishes, onCancelled posts SOCKET_CONNECT_TIMEOUT to the handler that was passed in.
 */
package net.elvotro.jinjin.rd_app.common.socket;

import android.os.AsyncTask;
import android.os.Handler;

import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;

public class SocketSender {

    private static final String TAG = SocketSender.class.getSimpleName();

    private SocketClient socketClient;
    private android.os.Handler handler;
    private Util util;
    private AppConfig appConfig;

    public SocketSender(SocketClient socketClient, android.os.Handler handler) {
        this.socketClient = socketClient;
        this.handler = handler;
        util = new Util();
        appConfig = AppConfig.getGlobalApplicationContext();
    }

    public void send(final String sParam)
    {
        DLog.i(TAG, "send parameter : "+sParam);
        final AsyncTask<String, Integer, Boolean> response = new AsyncTask<String, Integer, Boolean>()
        {
            @Override
            protected Boolean doInBackground(String... aurl)
            {
                DLog.i(TAG, "doInBackground");
                DLog.v(TAG, "webSocket.connect() : " + socketClient.isSocketConnected());
                // Write errors do not surface here, because SocketClient.send reports them to its
                // listener. The task returns true once the write returns.
                socketClient.send(sParam);
                return true;
            }

            @Override
            protected void onCancelled(Boolean result)
            {
                DLog.i(TAG, "onCancelled : " + result);
                handler.sendEmptyMessage(SocketService.SOCKET_CONNECT_TIMEOUT);
            }
        };

        // Runs for 20000 ms in total, ticking every 1000 ms, with interrupt set to true so that a
        // cancel also interrupts the worker thread.
        AsyncTaskCancelTimerTask taskCancelTimerTask = new AsyncTaskCancelTimerTask(response, 1000*20, 1000, true);
        taskCancelTimerTask.start();

        response.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
