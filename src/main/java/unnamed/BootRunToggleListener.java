/*
 * Writes the boot-run switch's new state through PrefsHelper on every change, using the settings
 * screen as the context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telrofen.tvcamera.SettingActivity;

public final class BootRunToggleListener implements CompoundButton.OnCheckedChangeListener {

    private SettingActivity activity;

    public BootRunToggleListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * Stores whether the app starts when the device boots.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.setAutoBootRun(activity, isChecked);
    }
}
