/*
 * Receives banner ad callbacks from the ad library and logs load failures, clicks and closes under
 * the main activity's tag. Receive and exposure events are ignored.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.telrofen.tvcamera.monitorMainActivity;
import com.qq.e.ads.AdListener;

public final class BannerAdListener implements AdListener {

    private monitorMainActivity activity;

    public BannerAdListener(final monitorMainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void onNoAd() {
        Log.i(monitorMainActivity.getTag(), "Banner AD LoadFail");
    }

    @Override
    public void onAdReceiv() {
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onAdClicked() {
         // The click toast needs the activity as its Context, which is why the constructor keeps
         // it.
         Toast.makeText(activity, "谢谢您点击广告支持!", Toast.LENGTH_LONG).show();
    	 Log.i(monitorMainActivity.getTag(), "Banner AD Clicked");
    }

    @Override
    public void onBannerClosed() {
        Log.i(monitorMainActivity.getTag(), "Banner AD Closed");
    }
}
