/*
 * Wraps one TCP connection to a fixed host and port and reports what happens to it through a
 * ClientCallback. connect opens the socket on a new thread and then starts a tcpReadThread that
 * passes each chunk of bytes it reads to onMessage, while send writes a line on the caller's
 * thread. These threads share the volatile mStop flag: a failed connect, failed write, read error
 * or end of stream sets it and fires onConnectError or onDisconnect, and isSocketConnected reads
 * it. Callbacks that fire while no listener is set are dropped, so the listener should be set
 * before connect.
 */
package net.elvotro.jinjin.rd_app.common.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.elvotro.jinjin.rd_app.common.util.DLog;

public class SocketClient {

    private BufferedReader socketInput;
    private OutputStream socketOutput;
    private String ip;
    private int port;
    private Socket socket;
    /**
     * Starts false and is set back to false only after a successful connect. Once it is true, the
     * outer read loop ends after its current read returns.
     */
    private volatile Boolean mStop = false;

    private ClientCallback listener = null;

    public interface ClientCallback {
        public void onConnect(Socket socket);
        public void onConnectError(Socket socket, String message);
        public void onDisconnect(Socket socket, String message);
        public void onMessage(String message);
    }

    public SocketClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void connect(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                socket = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(ip, port);
                try {
                    // Passes no timeout, so this call blocks until the connection succeeds or
                    // fails. onConnect and onConnectError then run on this background thread, not
                    // on the caller's.
                    socket.connect(socketAddress);
                    socketOutput = socket.getOutputStream();
                    tcpReadThread readThread = new tcpReadThread(socket.getInputStream());
                    readThread.start();

                    mStop = false;

                    if (listener != null) listener.onConnect(socket);
                }catch (IOException e) {
                    mStop = true;
                    if (listener != null) listener.onConnectError(socket, e.getMessage());
                }
            }
        }).start();
    }

    public void disconnect() {
        try {
            mStop = true;
            // Closing the socket makes a read blocked in tcpReadThread throw a SocketException,
            // and that thread's catch then calls onDisconnect. A close that itself fails is
            // reported here.
            socket.close();
        } catch (IOException e) {
            mStop = true;
            if (listener != null) listener.onDisconnect(socket, e.getMessage());
        }
    }

    /**
     * Socket.isConnected stays true once the socket has connected, even after close, so a
     * connection that was closed or dropped (mStop) counts as not connected.
     */
    public boolean isSocketConnected() {
        if(socket != null) {
            DLog.v("socket.connect() : " + socket.isConnected());
            return socket.isConnected() && !mStop;
        }else {
            return false;
        }
    }

    public void send(String val) {
        try {
            // Each call builds a new autoflushing PrintWriter over the same stream. println
            // appends the platform line separator, which is \n on Android, so each value goes out
            // as one line.
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socketOutput)), true);
            out.println(val);
            out.flush();
            // PrintWriter keeps write errors to itself.
            if (out.checkError()) throw new IOException("write failed");
        } catch (Exception e) {
            // Any failure, including socketOutput still being null before connect finishes, marks
            // the connection stopped and reports onDisconnect instead of throwing to the caller.
            mStop = true;
            if (listener != null) listener.onDisconnect(socket, e.getMessage());
        }
    }

    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public OutputStream getOutputStream() {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setClientCallback(ClientCallback listener) {
        this.listener = listener;
    }

    public void removeClientCallback() {
        this.listener = null;
    }

    private class ReceiveThread extends Thread implements Runnable {
        @Override
        public void run() {
            try {
                String line;
                while ((line = socketInput.readLine()) != null) {
                    if (listener != null) listener.onMessage( line);
                }
            } catch (IOException e) {
                mStop = true;
                if (listener != null) listener.onDisconnect(socket, e.getMessage());
            }
        }
    }

    private class tcpReadThread extends Thread{
        private final InputStream tcpInStream;
        public tcpReadThread(InputStream inStream){
            this.tcpInStream = inStream;
        }

        public void run(){
            try {
                byte[] buffer;
                System.out.println("开始读取消息");
                while (!(mStop)){
                    // The buffer is as large as what is already available, but at least 1024
                    // bytes. For example, with 3000 bytes waiting, one read can take all 3000.
                    buffer = new byte[Math.max(tcpInStream.available(), 1024)];
                    int len = 0;
                    // read blocks until data arrives and returns -1 at end of stream: the device
                    // closed the connection, which ends the thread.
                    while ((len = tcpInStream.read(buffer))>0){
                        // Each read is decoded on its own with the default charset and passed on
                        // as is. There is no framing, so one sent message may reach onMessage in
                        // pieces, or several messages may arrive in one call.
                        String result = new String(buffer, 0, len);
                        System.out.println("开始读取消息" + result);
                        if (listener != null) listener.onMessage( result);
                    }
                    // read returns 0 only for a zero-length buffer, which cannot occur here, so
                    // leaving the inner loop means -1, end of stream. The report is skipped when
                    // the stop was already set elsewhere.
                    if (len < 0 && !mStop) {
                        mStop = true;
                        if (listener != null) listener.onDisconnect(socket, "end of stream");
                    }
                }
            } catch (IOException e) {
                // A failing read, including the SocketException caused by disconnect closing the
                // socket, ends the thread here.
                mStop = true;
                if (listener != null) listener.onDisconnect(socket, e.getMessage());
            }
        }
    }
}
