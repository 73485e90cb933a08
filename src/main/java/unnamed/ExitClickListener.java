package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.LoadingActivity;
import com.telrofen.tvcamera.monitorMainActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    private monitorMainActivity activity;
    private LoadingActivity loadingActivity;

    public ExitClickListener(final monitorMainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    public ExitClickListener(final LoadingActivity loading)
    {
        this.loadingActivity = loading;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(monitorMainActivity.getTag(), "系统将执行退出");

        // Confirming exit stops capture through the main screen, or ends the splash and the app.
        // The dialog is not dismissed here.
        if (activity != null) {
            activity.stopCapture();
        } else {
            loadingActivity.finish();
            System.exit(0);
        }
    }

}
