/*
 * Only asks the settings screen to show its restore-defaults confirmation; nothing is reset here.
 */
package unnamed;

import android.view.View;

import com.telrofen.tvcamera.SettingActivity;

public final class ConfigResetClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public ConfigResetClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showRestoreDefaultsConfirm();
    }
}
