/*
 * Negative-button handler. The activity passed to the constructor is not kept, and a click only
 * writes a debug log under the settings screen's tag.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.SettingActivity;

public final class PasswordResetCancelListener implements DialogInterface.OnClickListener {

    public PasswordResetCancelListener(final SettingActivity settingActivity)
    { }

    /**
     * Cancel only logs; nothing is reset.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Log.d(SettingActivity.getTag(), "您选择了取消重置密码");
    }
}
