/*
 * Receives DownloadDialog's state codes on the thread whose Looper it was created on and applies
 * them to the dialog's widgets and flags. Code 0 shows the progress bar with totalBytes as its
 * maximum, and 1 shows the byte counts and percent. Code 2 marks the download finished and
 * switches the button to install, and 3 resets the counters and allows a new download.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

//下载handler
final class DownloadHandler extends Handler {
    private DownloadDialog dialog;


    DownloadHandler(DownloadDialog dialog) {

        // The no-argument Handler constructor binds to the creating thread's Looper, so the dialog
        // must be built on a thread that has one.
        super();

        this.dialog = dialog;
    }

    //处理消息
    public final void handleMessage(Message msg) {

        // 状态出现变化
        switch (msg.what) {
            //开始下载
            case 0:
                //准备下载
                Toast.makeText(dialog.context, "准备下载",
                        Toast.LENGTH_SHORT).show();
                dialog.progressBar.setVisibility(android.view.View.VISIBLE);
                //下载文件大小
                Log.d("IndexActivity", "文件大小:" + dialog.totalBytes);
                //下载文件大小进度
                dialog.progressBar.setMax(dialog.totalBytes);

                break;
            case 1:
                //实际下载大小
                dialog.progressBar.setProgress(dialog.downloadedBytes);
                //下载百分比
                int percent = (int) (dialog.downloadedBytes * 100L / dialog.totalBytes);
                //下载进度
                dialog.statusText.setText("已下载：" + percent + "%");
                //按钮提示
                dialog.downloadButton.setText(DownloadDialog
                        .formatSize(dialog.downloadedBytes)
                        + "/"
                        + DownloadDialog.formatSize(dialog.totalBytes));
                break;
            //下载完成
            case 2:
                dialog.finished = true;
                dialog.downloadButton.setText("安装");
                dialog.downloadedBytes = 0;
                dialog.totalBytes = 0;
                Toast.makeText(dialog.context, "下载成功",
                        Toast.LENGTH_SHORT).show();
                break;
            //下载失败
            case 3:
                downloadFail();
                break;
            default:
                break;
        }
        super.handleMessage(msg);

    }

    //下载失败
    private void downloadFail() {
        dialog.downloadedBytes = 0;
        dialog.totalBytes = 0;
        // Setting downloading back to true lets the next button press start a new download thread.
        dialog.downloading = true;
        Toast.makeText(dialog.context, "下载失败", Toast.LENGTH_SHORT).show();
    }
}
