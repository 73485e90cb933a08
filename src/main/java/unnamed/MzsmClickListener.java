package unnamed;

import android.view.View;

import com.telrofen.tvcamera.SettingActivity;

public final class MzsmClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public MzsmClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.openPrivacy(activity);
    }
}
