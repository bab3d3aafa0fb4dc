/*
 * STAND-IN for the maker's FTP server (host.example, port 21), which cannot be had here.
 * A MockFtpServer FakeFtpServer serving the files of stubs/ftp/ (version.inf and the files it
 * names) in its root directory "/", for the account the app's code names.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class FtpStandIn {

    /** The folder served, relative to the working directory (the project root). */
    public static final String FOLDER = "stubs/ftp";

    /** Starts the server on the port and returns once it accepts connections. */
    public static FakeFtpServer start(int port) {
        FileSystem fileSystem = new UnixFakeFileSystem();
        fileSystem.add(new DirectoryEntry("/"));
        File[] files = new File(FOLDER).listFiles();
        if (files == null) {
            throw new IllegalStateException("no folder " + new File(FOLDER).getAbsolutePath());
        }
        for (File file : files) {
            if (file.isFile()) {
                FileEntry entry = new FileEntry("/" + file.getName());
                try {
                    entry.setContents(Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                fileSystem.add(entry);
            }
        }

        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(port);
        server.setFileSystem(fileSystem);
        server.addUserAccount(new UserAccount("FTP_USER_PLACEHOLDER", "FTP_PASS_PLACEHOLDER", "/"));
        server.start();
        // start() returns before the listening thread is up.
        long end = System.currentTimeMillis() + 10000;
        while (!server.isStarted() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (!server.isStarted()) {
            server.stop();
            throw new IllegalStateException("FTP stand-in did not start on port " + port);
        }
        return server;
    }
}
