/*
 * STAND-IN for the radar-detector device's TCP side (SocketService connects to it on port 6000),
 * which is hardware. It listens on 127.0.0.1 only, accepts the app's connections on a daemon
 * thread and keeps each line the app sends.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeviceStandIn {

    private final ServerSocket serverSocket;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch connected = new CountDownLatch(1);

    private DeviceStandIn(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public static DeviceStandIn start(int port) {
        ServerSocket serverSocket;
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final DeviceStandIn device = new DeviceStandIn(serverSocket);
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                device.acceptLoop();
            }
        }, "DeviceStandIn-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return device;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            final Socket client;
            try {
                client = serverSocket.accept();
            } catch (IOException e) {
                return; // closed
            }
            clients.add(client);
            connected.countDown();
            Thread readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLines(client);
                }
            }, "DeviceStandIn-read");
            readThread.setDaemon(true);
            readThread.start();
        }
    }

    private void readLines(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
            }
        } catch (IOException e) {
            // the client or close() ended the connection
        }
    }

    /** True once a client has connected, waiting at most millis for it. */
    public boolean awaitClient(long millis) {
        try {
            return connected.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return connected.getCount() == 0;
        }
    }

    /** The lines received so far, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }
}
