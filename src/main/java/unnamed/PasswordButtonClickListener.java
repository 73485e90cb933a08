package unnamed;

import android.view.View;

import com.telrofen.tvcamera.SettingActivity;

public final class PasswordButtonClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public PasswordButtonClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showResetPasswordConfirm();
    }
}
