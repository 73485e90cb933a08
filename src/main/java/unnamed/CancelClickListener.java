/*
 * Dialog cancel button listener that only writes a debug log line under the main activity's tag;
 * the activity argument is not stored.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.monitorMainActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(final monitorMainActivity mainact)
    { }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Log.d(monitorMainActivity.getTag(), "您选择了取消");
    }
}
