/*
 * Passes the stored settings screen to the static SettingActivity.openPrivacy.
 */
package unnamed;

import android.view.View;

import com.telrofen.tvcamera.SettingActivity;

public final class PrivacyClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public PrivacyClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.openPrivacy(activity);
    }
}
