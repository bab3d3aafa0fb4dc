/*
 * Drives one RequestTCPUnit, and setRequestTCPConnect must be called first: it creates the unit
 * and starts a thread that connects, then passes each received line to the listener.
 * getRequestTCPSend waits for that connect attempt before writing one line.
 * setRequestTCPDisConnect closes the socket, which ends the reader thread.
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

//TCP
public class RequestManagerTCPTask {
    private RequestReceiverListener listener;
    RequestTCPUnit unit;

    public RequestManagerTCPTask(RequestReceiverListener listener) {
        this.listener = listener;
    }

    public void getRequestTCPSend(String param) {
        unit.send(param);
    }

    public void setRequestTCPConnect() {
        // made here, so a send right after this finds it
        unit = new RequestTCPUnit(listener);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                unit.run();
            }
        });

        t.start();
    }

    public void setRequestTCPDisConnect(String param) {
        unit.stop();
    }

}
