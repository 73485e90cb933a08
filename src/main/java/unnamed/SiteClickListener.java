/*
 * Click handler for the settings screen: it asks the native library for the internal_address key,
 * turns that into a view intent and starts it from the held activity, with a toast on the same
 * activity as the fallback.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.tvcamera.SettingActivity;

public final class SiteClickListener implements View.OnClickListener {

    private SettingActivity activity;

    public SiteClickListener(final SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    /**
     * Opens the camera's own web page, at the address the native core reports, in a browser.
     */
    @Override
    public void onClick(View v) {
        String address = NativeLib.GetKeyStringValue("internal_address");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + address));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the view intent, startActivity throws
            // ActivityNotFoundException, and the user gets a toast instead of a crash.
            activity.showToast("没有找到浏览器");
        }
    }
}
