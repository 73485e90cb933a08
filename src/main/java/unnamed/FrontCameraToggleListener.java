/*
 * Writes the front-camera switch's new state through PrefsHelper on every change, using the
 * settings screen as the context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telrofen.tvcamera.SettingActivity;

public final class FrontCameraToggleListener implements CompoundButton.OnCheckedChangeListener {

    private SettingActivity activity;

    public FrontCameraToggleListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * Stores the camera choice; PrefsHelper tells native too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.setUsingForwardCamera(activity, isChecked);
    }
}
