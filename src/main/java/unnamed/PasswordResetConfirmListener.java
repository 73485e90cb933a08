/*
 * Confirm-button handler that calls NativeLib.FactorySetting(1) and shows one of two toasts. A
 * result above zero gives the success toast, and zero or any negative value gives the failure
 * toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.tvcamera.SettingActivity;

public final class PasswordResetConfirmListener implements DialogInterface.OnClickListener {

    private SettingActivity activity;

    public PasswordResetConfirmListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * FactorySetting(1) resets the password.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (NativeLib.FactorySetting(1) > 0) {
            activity.showToast("重置密码成功");
        } else {
            activity.showToast("重置密码失败");
        }
    }
}
