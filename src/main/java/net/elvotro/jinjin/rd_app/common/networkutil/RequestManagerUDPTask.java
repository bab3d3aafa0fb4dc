/*
 * Sends the first execute argument to the UDP server through RequestUDPUnit in the background and
 * waits for one reply. On the UI thread, onPostExecute passes that reply to the listener unless it
 * is null, which happens after a timeout or error. Calling execute with no argument fails at
 * params[0].
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

import android.os.AsyncTask;

//UDP
public class RequestManagerUDPTask extends AsyncTask<String, String, String> {
    private RequestUDPUnit mUDPUnit = null;
    private String return_Msg;

    private RequestReceiverListener listener;

    public RequestManagerUDPTask() {

    }

    public RequestManagerUDPTask(RequestReceiverListener listener) {
        this.listener = listener;
    }


    @Override
    protected String doInBackground(String... params) {
        mUDPUnit = new RequestUDPUnit(params[0]);
        return_Msg = mUDPUnit.sendToServer();
        return return_Msg;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // no reply (null) is no success
        if (listener != null && result != null) {
            listener.onSuccessRequest(result);
        }

    }
}
