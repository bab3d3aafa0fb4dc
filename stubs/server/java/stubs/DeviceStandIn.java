/*
 * STAND-IN for the radar-detector device, which is hardware. On 127.0.0.1 only: a TCP server
 * (SocketService connects to it on port 6000) that keeps and prints each command line the app
 * sends and sends the app device messages, one message per write (SocketClient hands on raw
 * chunks, so two messages in one read would be misread), from the test or from a script file
 * played with a pause between messages; and a UDP responder on port 5000 (RequestUDPUnit waits
 * for a reply) that answers each datagram with its own text.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeviceStandIn {

    /** RequestUDPUnit's port. */
    public static final int UDP_PORT = 5000;

    private final ServerSocket serverSocket;
    private final DatagramSocket udpSocket;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch connected = new CountDownLatch(1);

    private DeviceStandIn(ServerSocket serverSocket, DatagramSocket udpSocket) {
        this.serverSocket = serverSocket;
        this.udpSocket = udpSocket;
    }

    public static DeviceStandIn start(int port) {
        ServerSocket serverSocket;
        DatagramSocket udpSocket;
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            udpSocket = new DatagramSocket(null);
            udpSocket.setReuseAddress(true);
            udpSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), UDP_PORT));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final DeviceStandIn device = new DeviceStandIn(serverSocket, udpSocket);
        daemon("DeviceStandIn-accept", new Runnable() {
            @Override
            public void run() {
                device.acceptLoop();
            }
        });
        daemon("DeviceStandIn-udp", new Runnable() {
            @Override
            public void run() {
                device.answerDatagrams();
            }
        });
        return device;
    }

    private static void daemon(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void answerDatagrams() {
        byte[] buffer = new byte[1024];
        while (!udpSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udpSocket.receive(packet);
                String command = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                keep(command);
                udpSocket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void keep(String command) {
        received.add(command);
        System.out.println("device received: " + command);
    }

    /**
     * Sends one message to every connected client, in one write, then pauses 100 ms so that the
     * next message comes in a read of its own.
     */
    public void send(String message) {
        byte[] bytes = (message + "\n").getBytes(StandardCharsets.UTF_8);
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.getOutputStream().write(bytes);
                    client.getOutputStream().flush();
                } catch (IOException e) {
                    // that client has gone
                }
            }
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Once a client has connected, sends the script's messages on a daemon thread, pauseMillis
     * apart. A script file holds one message a line; blank lines and lines starting with # are
     * skipped.
     */
    public void play(File script, final long pauseMillis) {
        final List<String> messages = new ArrayList<String>();
        try {
            for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    messages.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        daemon("DeviceStandIn-script", new Runnable() {
            @Override
            public void run() {
                try {
                    connected.await();
                    for (String message : messages) {
                        Thread.sleep(pauseMillis);
                        send(message);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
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
            daemon("DeviceStandIn-read", new Runnable() {
                @Override
                public void run() {
                    readLines(client);
                }
            });
        }
    }

    private void readLines(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                keep(line);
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

    /** The commands received so far (TCP lines and UDP datagrams), in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void close() {
        udpSocket.close();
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
