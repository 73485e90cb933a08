/*
 * Confirm-button handler that calls NativeLib.FactorySetting(0). Only a result above zero shows
 * the success toast, and zero or a negative value shows the failure toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.tvcamera.SettingActivity;

public final class RestoreDefaultsConfirmListener implements DialogInterface.OnClickListener {

    private SettingActivity activity;

    public RestoreDefaultsConfirmListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * FactorySetting(0) restores the native defaults; the password and licence code are initialised again.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (NativeLib.FactorySetting(0) > 0) {
            activity.showToast("恢复默认设置成功");
        } else {
            activity.showToast("恢复默认设置失败");
        }
    }
}
