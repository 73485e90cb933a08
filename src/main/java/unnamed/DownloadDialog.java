/*
 * Shows a dialog that downloads a file from a URL into a hxcam/downloads directory and then opens
 * it with the package installer. The first button press runs download() on a new thread.
 * download() writes the stream to disk and posts state codes through sendState to a
 * DownloadHandler: 0 for started, 1 for progress, 2 for done and 3 for failed. The handler updates
 * the progress bar, text and button on its own thread and flips the finished and downloading
 * flags. The byte counters and widgets are shared fields read by that handler, so onCreate must
 * bind the widgets before any state arrives.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrofen.tvcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * 安装包下载对话框
 */
public final class DownloadDialog extends Dialog implements
        View.OnClickListener {

    Button downloadButton;
    Context context;
    String filePath;
    /**
     * Set by the handler on state 2; once true, a button press launches the installer.
     */
    boolean finished = false;
    ProgressBar progressBar;
    TextView statusText;
    /**
     * True means a press may start a download: show() sets it, the click clears it so repeated
     * presses start no second thread, and a failure sets it again to allow a retry.
     */
    boolean downloading = false;
    String url = null;
    int totalBytes = 0;
    /**
     * Grows only during a download; the handler resets both counters to 0 on success or failure.
     */
    int downloadedBytes = 0;
    private Handler handler = new DownloadHandler(this);

    public DownloadDialog(Context context, String url) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.url = url;
        // Computed once here from the constructor's url; null when building the path threw.
        this.filePath = getDownloadFile(this.context, url);
    }

    /**
     * Picks the largest unit not above the value and prints two decimals; e.g. 1536 gives
     * 1536/1024 = 1.5, shown as "1.50K", while 0 shows ".00B" because "#" omits a zero integer
     * part.
     */
    public static String formatSize(int size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if (size < 1024) {
            return decimalFormat.format((double) size) + "B";
        } else if (size < 1048576) {
            return decimalFormat.format((double) size / 1024.0) + "K";
        } else if (size < 1073741824) {
            return decimalFormat.format((double) size / 1048576.0) + "M";
        } else {
            return decimalFormat.format((double) size / 1073741824.0) + "G";
        }
    }

    // 根据地址获取下载文件的路径: 下载目录(sd卡或缓存目录下的 hxcam/downloads) + url中的文件名
    private static String getDownloadFile(Context context, String url) {
        // Stays null if anything below throws, and that null becomes filePath.
        String downloadFilePath = null;
        try {
            String sdCardDir;
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd是否存在
            if (sdCardExist) {
                sdCardDir = Environment.getExternalStorageDirectory() + File.separator + "hxcam" + File.separator + "downloads";
            } else {
                sdCardDir = context.getCacheDir().getAbsolutePath() + File.separator + "hxcam" + File.separator + "downloads";
            }
            // 创建目录
            File downloadDir = new File(sdCardDir);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
                Log.e("file", "目录不存在   创建目录    ");
            } else {
                Log.e("file", "目录存在");
            }
            // 对于下载的文件要用url的文件名来命名
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            downloadFilePath = sdCardDir + File.separator + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadFilePath;
    }

    public final void cancel() {

        super.cancel();
    }

    // 下载文件, 并通过handler通知状态
    final void download() {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            inputStream = connection.getInputStream();
            // getContentLength returns -1 when the length is unknown, so such responses skip the
            // copy loop.
            totalBytes = connection.getContentLength();
            if (totalBytes > 0 && inputStream != null) {
                sendState(0);
                outputStream = new FileOutputStream(filePath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        sendState(2);
                        inputStream.close();
                        outputStream.close();
                        return;
                    }
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                    // Added before state 1 is sent, so the handler reads a total that includes
                    // this chunk.
                    downloadedBytes = read + downloadedBytes;
                    sendState(1);
                }
            }
            // Reached when the length is zero or unknown, or no stream was returned, and reported
            // as a failure.
            sendState(3);
        } catch (Exception e) {
            sendState(3);
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_bt:
                // The download runs on a new thread to keep network work off the UI thread; the
                // flag is cleared at once so further presses do nothing until a failure sets it
                // again.
                if (downloading) {
                    new Thread(new DownloadRunnable(this)).start();
                    downloading = false;
                }
                // Only after state 2 does filePath hold a complete download; the installer intent
                // opens it and the dialog closes.
                if (finished) {
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    this.getContext().startActivity(intent);

                    cancel();
                }
            default:
        }
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        downloadButton = (Button) findViewById(R.id.down_bt);
        downloadButton.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.down_tv);
        progressBar = (ProgressBar) findViewById(R.id.down_pb);
    }

    //发送handler消息
    final void sendState(int state) {
        Message msg = new Message();
        msg.what = state;
        handler.sendMessage(msg);
    }

    /**
     * Sets the flags again on every show, so a reopened dialog downloads again even after a
     * finished download.
     */
    public final void show() {
        downloading = true;
        finished = false;
        super.show();
    }
}
