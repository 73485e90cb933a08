package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.monitorMainActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    private monitorMainActivity activity;

    public ExitClickListener(final monitorMainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(monitorMainActivity.getTag(), "系统将执行退出");

        // Confirming exit only stops capture through the activity. The dialog is not dismissed
        // here.
        activity.stopCapture();
    }

}
