/*
 * Writes the SSL switch's new state through PrefsHelper.setUsingSsl on every change, using the
 * settings screen as the context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telrofen.tvcamera.SettingActivity;

public final class HttpSslToggleListener implements CompoundButton.OnCheckedChangeListener {

    private SettingActivity activity;

    public HttpSslToggleListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * Stores whether the web service uses SSL; PrefsHelper tells native too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.setUsingSsl(activity, isChecked);
    }
}
