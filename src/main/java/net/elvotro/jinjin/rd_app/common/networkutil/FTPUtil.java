/*
 * Wraps an Apache Commons Net FTPClient to reach the FTP server set in AppConfig, list its working
 * directory, and move files between it and the app's data folder. There are two ways to use it,
 * and both share the mFtpClient field. In the first, FTPConnectionLogIn opens a session that
 * ftpFileSearch, ftpFileSearchSize, FTPDownloadFile and FTPUploadFile then use, and
 * FTPConnectionOut closes it. In the second, ftpUpload and ftpDownload each replace mFtpClient
 * with a new client, connect, transfer in binary mode while updating a progress dialog, and
 * disconnect. After either of those calls the field holds that disconnected client, so a session
 * method needs FTPConnectionLogIn again first. Errors are printed, not thrown, and show up as
 * false or 0 results.
 */
package net.elvotro.jinjin.rd_app.common.networkutil;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.view.dialog.CommonProgressDialog;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

public class FTPUtil {

    private final String CLASS = "FTPUtil";
    private Context mContext;
    /**
     * ftpUpload and ftpDownload replace this client; every other method works on whichever client
     * is held here at the time.
     */
    private FTPClient mFtpClient = new FTPClient();
    /**
     * Holds the most recent directory listing; each search call overwrites it.
     */
    FTPFile[] mFileArray;
    String host;

    //progress
    CommonProgressDialog pDialog;
    /**
     * Progress listener of the running transfer; it reads pDialog, which the transfer method sets
     * before the transfer starts.
     */
    CopyStreamAdapter streamListener;

    public FTPUtil(Context context) {
        mContext = context;
    }

    /**
     * Opens the session that the search and single-file methods rely on: it connects with a 10 s
     * timeout, then logs in with the configured user and returns login's result, or false if a
     * network error is thrown. Only when the reply code after login is positive does it switch to
     * ASCII type, passive mode and the configured directory.
     */
    public boolean FTPConnectionLogIn()
    {
        boolean ftpConnectStatus = false;

        try {
            mFtpClient.setConnectTimeout(10 * 1000);


            // Host type "IP" resolves the configured IP string through InetAddress; any other
            // value connects by host name.
            if(AppConfig.getInstance().getFtpHostType().equals("IP")){
                mFtpClient.connect(InetAddress.getByName(AppConfig.getInstance().getFtpHostIp()),AppConfig.getInstance().getFtpHostPort());
            }else{
                mFtpClient.connect(AppConfig.getInstance().getFtpHost(),AppConfig.getInstance().getFtpHostPort());
            }


            ftpConnectStatus = mFtpClient.login(AppConfig.getInstance().getFtpUser(),AppConfig.getInstance().getFtpPass());
            Log.i(CLASS, "FTPConnected status : " + String.valueOf(ftpConnectStatus));

            if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode())) {
                // FTPDownloadFile and the self-contained transfers switch to BINARY before moving
                // data; FTPUploadFile keeps this ASCII type.
                mFtpClient.setFileType(FTP.ASCII_FILE_TYPE);
                mFtpClient.enterLocalPassiveMode();
                mFtpClient.changeWorkingDirectory(AppConfig.getInstance().getFtpDirectory());
            }

        } catch (SocketException e) {
            e.printStackTrace();

        } catch (UnknownHostException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return ftpConnectStatus;
    }

    /**
     * Returns true when a plain file in the current working directory has exactly the name
     * desFileName (case-sensitive); a directory with that name does not count. The whole listing
     * is walked and logged even after a match, and a failed listing gives false. Needs a logged-in
     * session.
     */
    public Boolean ftpFileSearch(String desFileName) {
        Boolean result = false;

        try {
            mFileArray = mFtpClient.listFiles();
            String name = "";

            for (FTPFile f : mFileArray) {
                name = f.getName();

                if (f.isFile()) {
                    Log.i("ContentValues", "File : " + name);
                    if (name.equals(desFileName)) {
                        result = true;
                    }
                } else {
                    Log.i("ContentValues", "Directory : " + name);
                }
            }


        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return result;
    }



    /**
     * Returns the size in bytes of the first plain file named desFileName, using the same listing
     * walk as ftpFileSearch but returning at the match. It returns 0 when there is no match or the
     * listing fails, so a zero-byte file looks the same as a missing one. ftpDownload calls it on
     * its own fresh client.
     */
    public long ftpFileSearchSize(String desFileName) {
        Boolean result = false;

        try {
            mFileArray = mFtpClient.listFiles();
            String name = "";

            for (FTPFile f : mFileArray) {
                name = f.getName();

                if (f.isFile()) {
                    Log.i("ContentValues", "File : " + name);
                    if (name.equals(desFileName)) {
                        return f.getSize();
                    }
                } else {
                    Log.i("ContentValues", "Directory : " + name);
                }
            }


        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return 0;
    }

    /**
     * Uploads the data-folder file desFileName, under the same name, into the configured remote
     * directory over a new connection. It reports percent done to progressDialog and returns
     * storeFile's result; any exception gives false.
     */
    public boolean ftpUpload(String desFileName, CommonProgressDialog progressDialog){
        boolean status = false;
        pDialog = progressDialog;
        // From here on mFtpClient is this transfer's client, which is left disconnected at the
        // end.
        mFtpClient = new FTPClient();

        try {

            if(AppConfig.getInstance().getFtpHostType().equals("IP")){
                mFtpClient.connect(InetAddress.getByName(AppConfig.getInstance().getFtpHostIp()),AppConfig.getInstance().getFtpHostPort());
            }else{
                mFtpClient.connect(AppConfig.getInstance().getFtpHost(),AppConfig.getInstance().getFtpHostPort());
            }

            mFtpClient.login(AppConfig.getInstance().getFtpUser(),AppConfig.getInstance().getFtpPass());
            mFtpClient.changeWorkingDirectory(AppConfig.getInstance().getFtpDirectory());
            DLog.v("Dest Directory-->"+AppConfig.getInstance().getFtpDirectory());
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);

            final File fFile = new File(AppConfig.getInstance().getDataFolder(), desFileName);

            DLog.v("on going file-->"+fFile.toString());

            // Reads the local file through an 8 KB buffer.
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fFile), 1024 * 8);
            mFtpClient.enterLocalPassiveMode();
            streamListener = new CopyStreamAdapter() {
                @Override
                public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                    // Percent is taken against the local file's length; for example, 3,000 of
                    // 12,000 bytes gives 25.
                    int percent = (int) (totalBytesTransferred * 100 / fFile.length());
                    pDialog.setProgress(percent);

                    // The transfer counts as finished when the running total equals the local
                    // file's length.
                    if(totalBytesTransferred == fFile.length()){
                        DLog.v("100% transfered");
                        removeCopyStreamListener(streamListener);
                    }
                }
            };
            mFtpClient.setCopyStreamListener(streamListener);
            status = mFtpClient.storeFile(desFileName, bis);
            DLog.v("Status Value-->"+status);
            bis.close();
            mFtpClient.logout();
            mFtpClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    //FTP파일 다운로드
    public boolean FTPDownloadFile(String destFileName) {

        // Downloads destFileName from the current session's working directory into the data folder
        // under the same name and returns retrieveFile's result, or false on any exception. Needs
        // FTPConnectionLogIn first; unlike ftpDownload, it reports no progress.
        boolean flag = false;
        OutputStream outputStream = null;
        try {
            File f = new File(AppConfig.getInstance().getDataFolder(), destFileName);
            // Removes any existing local copy first, so a failed download does not leave the old
            // contents looking current.
            if(f.exists()){
                f.delete();
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(f));
            mFtpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            flag = mFtpClient.retrieveFile(destFileName, outputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the buffer; without it the tail of the file could stay
            // unwritten.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return flag;

    }

    /**
     * Downloads desFileName from the configured remote directory into the data folder over a new
     * connection and returns retrieveFile's result. Progress shown in progressDialog is based on
     * the remote size; a false result deletes the local file, and any exception also gives false.
     */
    public boolean ftpDownload(String desFileName, CommonProgressDialog progressDialog){
        boolean status = false;
        pDialog = progressDialog;
        mFtpClient = new FTPClient();
        try {

            if(AppConfig.getInstance().getFtpHostType().equals("IP")){
                mFtpClient.connect(InetAddress.getByName(AppConfig.getInstance().getFtpHostIp()),AppConfig.getInstance().getFtpHostPort());
            }else{
                mFtpClient.connect(AppConfig.getInstance().getFtpHost(),AppConfig.getInstance().getFtpHostPort());
            }

            mFtpClient.login(AppConfig.getInstance().getFtpUser(),AppConfig.getInstance().getFtpPass());
            mFtpClient.changeWorkingDirectory(AppConfig.getInstance().getFtpDirectory());
            DLog.v("Dest Directory-->"+AppConfig.getInstance().getFtpDirectory());


            mFtpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            final File fFile = new File(AppConfig.getInstance().getDataFolder(), desFileName);
            
            // The old local copy is removed before the new stream below creates an empty file of
            // the same name.
            if(fFile.exists()){
                fFile.delete();
            }

            DLog.v("on going file-->"+fFile.toString());

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fFile), 1024 * 8);

            // the listing for the size goes through passive mode too
            mFtpClient.enterLocalPassiveMode();

            // Gets the remote size from a directory listing over this same connection; a value of
            // 0, meaning the file was not listed, makes the listener report 0 percent.
            final long file_len = ftpFileSearchSize(desFileName);

            DLog.v("desFileName-->"+desFileName);
            DLog.v("file_len-->"+file_len);

            streamListener = new CopyStreamAdapter() {
                @Override
                public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {

                    // no size known (0): no percentage
                    int percent = file_len > 0 ? (int) (totalBytesTransferred * 100 / file_len) : 0;
                    // Example: with file_len 40,000, 10,000 bytes received gives 25 percent.
                    pDialog.setProgress(percent);


                    // the local file lags behind in its buffer, so the size is what counts
                    if(totalBytesTransferred == file_len){
                        DLog.v("100% transfered");
                        removeCopyStreamListener(streamListener);
                    }

                }
            };

            mFtpClient.setCopyStreamListener(streamListener);
            status = mFtpClient.retrieveFile(desFileName, bos);
            DLog.v("Status Value-->"+status);
            // Closing flushes the last buffered bytes to disk before the result is checked.
            bos.close();

            mFtpClient.logout();
            mFtpClient.disconnect();

            // A refused or failed retrieval leaves no partial local file behind.
            if(!status){
                fFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Ends the session; returns true only if neither logout nor disconnect throws.
     */
    public boolean FTPConnectionOut()
    {
        try {
            mFtpClient.logout();
            mFtpClient.disconnect();
            Log.i(CLASS, "FTP LogOut");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Stores the local file at path from under the remote name to in the session's working
     * directory, using the session's current transfer type (ASCII after FTPConnectionLogIn).
     * Returns storeFile's result, or false on any exception, in which case the input stream is
     * closed in the catch.
     */
    public boolean FTPUploadFile(String from, String to, String param_dir) {
        FileInputStream in = null;
        boolean flag = false;

        try {
            in = new FileInputStream(from);
            flag = mFtpClient.storeFile(to, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return flag;
    }

}
