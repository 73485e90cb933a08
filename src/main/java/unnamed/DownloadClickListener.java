/*
 * Dialog button listener that asks the native library for the update URL, logs it, and opens a
 * DownloadDialog for that URL over the stored main activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.tvcamera.monitorMainActivity;

public final class DownloadClickListener implements DialogInterface.OnClickListener {

    private monitorMainActivity activity;

    public DownloadClickListener(final monitorMainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The URL is read again on each click, not cached.
        String downloadUrl = NativeLib.GetUpdateUrl();
        Log.d(monitorMainActivity.getTag(), "您选择了下载" + downloadUrl);

        DownloadDialog downloadDialog = new DownloadDialog(activity, downloadUrl);
        downloadDialog.show();
    }
}
