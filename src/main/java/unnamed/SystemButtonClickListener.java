package unnamed;

import android.view.View;

import com.telrofen.tvcamera.SettingActivity;

public final class SystemButtonClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public SystemButtonClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showRestoreDefaultsConfirm();
    }
}
