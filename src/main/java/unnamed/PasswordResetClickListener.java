/*
 * Only asks the settings screen to show its reset-password confirmation; no password is changed
 * here.
 */
package unnamed;

import android.view.View;

import com.telrofen.tvcamera.SettingActivity;

public final class PasswordResetClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public PasswordResetClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showResetPasswordConfirm();
    }
}
