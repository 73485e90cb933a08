/*
 * Dialog button listener that only logs a debug line for declining the upgrade; nothing else
 * happens, and the activity passed in is not kept.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.monitorMainActivity;

public final class CancelUpgradeClickListener implements DialogInterface.OnClickListener {

    public CancelUpgradeClickListener(final monitorMainActivity activity)
    { }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Log.d(monitorMainActivity.getTag(), "您选择了取消升级");
    }
}
