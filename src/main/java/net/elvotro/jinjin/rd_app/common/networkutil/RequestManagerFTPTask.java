/*
 * Runs one request-reply exchange off the UI thread: doInBackground sends params[0] as a UDP
 * datagram through RequestUDPUnit and returns the reply, and onPostExecute passes a non-null reply
 * to the listener on the UI thread. execute needs at least one string, and only the first one is
 * sent.
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

import android.os.AsyncTask;

//FTP
public class RequestManagerFTPTask extends AsyncTask<String, String, String> {
    private RequestUDPUnit mUDPUnit = null;
    private String return_Msg;

    private RequestReceiverListener listener;

    public RequestManagerFTPTask() {

    }

    public RequestManagerFTPTask(RequestReceiverListener listener) {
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
