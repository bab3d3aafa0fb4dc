/*
 * Performs one UDP request: sendToServer sends the constructor's message to the configured server
 * on port 5000 from a new socket, waits for one datagram, and returns its text. Each call opens
 * and closes its own socket.
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.DLog;

public class RequestUDPUnit {
    private final String CLASS = "RequestUDPUnit";
    private final int Server_PROT = 5000;

    private String msg;
    private String return_Result;

    public RequestUDPUnit(String param) {
        msg = param;
    }

    /**
     * Blocks the calling thread for up to the 10 s receive timeout; the request tasks call it from
     * doInBackground.
     */
    public String sendToServer() {

        Log.i(CLASS, "Thread Start");

        DatagramSocket dSocket = null;
        DatagramPacket packet;

        try {
            dSocket = new DatagramSocket();
            // a reply that does not come ends the wait after 10 seconds
            dSocket.setSoTimeout(10 * 1000);

            DLog.v(AppConfig.getInstance().getUDPServerIP());
            InetAddress serverAddr = InetAddress.getByName(AppConfig.getInstance().getUDPServerIP());

            // The message is encoded in the platform default charset.
            byte[] buf = msg.getBytes();
            packet = new DatagramPacket(buf, buf.length, serverAddr, Server_PROT);
            Log.d(CLASS, "Send.... " + new String(buf));
            dSocket.send(packet);

            //패킷리시브
            byte[] rBuf = new byte[128];
            // A datagram longer than 128 bytes is cut to that size.
            packet = new DatagramPacket(rBuf, rBuf.length);
            dSocket.receive(packet);

            Log.d(CLASS, "Receive Msg : " + new String(packet.getData()) + ", " + packet.getData().length);
            // Decodes only packet.getLength() bytes, for example 5 of the 128, so the unused rest
            // of the buffer is not part of the result.
            return_Result = new String(packet.getData(), 0, packet.getLength());

            dSocket.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the socket also after a timeout or a send error.
            if (dSocket != null) dSocket.close();
        }
        // null when no reply came
        return return_Result;
    }

}
