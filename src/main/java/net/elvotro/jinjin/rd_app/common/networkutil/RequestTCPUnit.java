/*
 * Keeps one TCP connection to the configured server on port 6000. run, on its own thread,
 * connects, opens a line reader and writer, then reads until the server closes the connection or
 * reading fails, passing each line to the listener, and finally closes the socket. send may be
 * called from other threads; the latch makes it wait until run has tried to connect. stop closes
 * the socket, which also ends the read loop.
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import net.elvotro.jinjin.rd_app.common.AppConfig;

public class RequestTCPUnit implements Runnable {
    private final String CLASS = "RequestTCPUnit";
    Socket socket;

    //서버가 설치된 ip주소, port번호로 텔넷 접속을 한다.
    private static final int serverPort = 6000;
    private RequestReceiverListener listener;

    private String param = null;
    private String return_data = null;
    BufferedReader in;
    BufferedWriter out;
    // counted down once the connect has been tried; send waits for it
    private final CountDownLatch connectTried = new CountDownLatch(1);

    public RequestTCPUnit(RequestReceiverListener listener) {
        this.listener = listener;
    }

    /**
     * Connect errors are printed; either way the latch is released in finally, so a waiting send
     * does not hang.
     */
    public void run() {
        try {
            InetAddress serverIp = InetAddress.getByName(AppConfig.getInstance().getTCPServerIP());

            Log.d(CLASS, "######## Socket Connecting ########");

            socket = new Socket(serverIp, serverPort);
            //네트웍을 통해 접근하기 위해 소켓의 inputstream과 outputstream을 얻어온다.
            try {
                Log.d(CLASS, "######## Sending ######## \n param : " + param);
                // Both streams use the platform default charset.
                out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connectTried.countDown();
        }
        // no connection: nothing to listen to
        if (in == null) return;

        //리스너를 붙인다.
        listen();
        // the server has closed the connection, or reading failed
        stop();
    }

    /**
     * Blocks on readLine; returns null at end of stream, or the last line read before an
     * IOException.
     */
    public String listen() {
        String line = null;
        try {
            // stop when the server closes the connection
            while ((line = in.readLine()) != null) {
                if (listener != null && line != null) {
                    listener.onSuccessRequest(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return line;
    }

    /**
     * Waits for the connect attempt, then writes param plus a newline and flushes so the server
     * gets the line at once. If the connect failed, the write throws and the error is only
     * printed.
     */
    public void send(String param) {
        System.out.println("전송");
        try {
            connectTried.await();
            out.write(param + "\n");
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * RequestManagerTCPTask also calls this from another thread; closing a socket that is already
     * closed does nothing, so run's own call afterwards has no further effect.
     */
    public void stop() {
        try {
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
