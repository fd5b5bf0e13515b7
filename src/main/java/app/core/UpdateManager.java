/*
 * Downloads an APK to external storage, hands it to the installer and reports progress on a
 * ProgressBar. The caller sets downloadUrl, progressBar and dialog, then starts a DownloadThread.
 * The thread streams the file to tv.apk, posting DOWNLOAD messages as bytes arrive and
 * DOWNLOAD_FINISH at end of stream. The handler turns these into progress updates and a call to
 * FileUtil.installApk, and setting cancelled stops the loop without installing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import files.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class UpdateManager {

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    public String downloadUrl = "";
    public String saveDir = "";
    public ProgressBar progressBar;
    public AlertDialog dialog;
    public boolean cancelled = false;
    public int process;
    public Context context;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    progressBar.setProgress(process);
                    break;
                case DOWNLOAD_FINISH:
                    // The download thread sets saveDir before it sends any message, so this
                    // rebuilds the same tv.apk path that was written.
                    File file = new File(saveDir, "tv.apk");
                    FileUtil.installApk(file);
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.context = context;
    }

    public final class DownloadThread extends Thread {
        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String storageDirectory = Environment.getExternalStorageDirectory().toString();

                try {
                    // Before Lollipop the default HTTPS factory is replaced process-wide with
                    // TlsSocketFactory so that newer TLS versions are enabled. This affects every
                    // later HttpsURLConnection in the process, not only this download.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (downloadUrl.startsWith("https://")) {
                            SSLContext ctx = SSLContext.getInstance("TLS");
                            ctx.init(null, null, null);

                            SSLSocketFactory tls = new TlsSocketFactory(ctx.getSocketFactory());
                            HttpsURLConnection.setDefaultSSLSocketFactory(tls);
                        }
                    }

                    saveDir = storageDirectory;

                    URL url = new URL(downloadUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();

                    // getContentLength returns -1 when the server sends no length. In that case
                    // process is never updated and the bar keeps its value.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(saveDir);

                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File apkFile = new File(saveDir, "tv.apk");

                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int numRead = is.read(buffer);
                        count += Math.max(numRead, 0);
                        // Example: 512 of 2048 bytes read gives process 25. The float cast keeps
                        // the ratio from truncating to 0 before it is multiplied.
                        if (length > 0) process = (int) (((float) count / length) * 100);

                        handler.sendEmptyMessage(DOWNLOAD);

                        // A read of -1 at end of stream sends the install message and ends the
                        // loop; otherwise each chunk is written.
                        if (numRead > 0) {
                            fos.write(buffer, 0, numRead);
                        } else {
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }

                        // Cancelling breaks out after the current chunk without sending
                        // DOWNLOAD_FINISH, so the partial tv.apk stays on disk but is not
                        // installed.
                        if (cancelled) {
                            break;
                        }
                    }

                    fos.close();
                    is.close();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The dialog is dismissed in every case, including when storage is not mounted and
            // nothing was downloaded, so dialog must be set before the thread starts.
            dialog.dismiss();
        }
    }
}
