/*
 * Writes the HD switch's new state through PrefsHelper.setHdIpcEnabled on every change, using the
 * settings screen as the context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telrofen.tvcamera.SettingActivity;

public final class HdipcToggleListener implements CompoundButton.OnCheckedChangeListener {

    private SettingActivity activity;

    public HdipcToggleListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * Stores the HD (GL encoder) choice; PrefsHelper tells native too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.setHdIpcEnabled(activity, isChecked);
    }
}
