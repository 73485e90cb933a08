/*
 * SoundPool load listener that logs the loaded sound ID with "OK" whatever the status argument is;
 * the activity passed in is not kept.
 */
package unnamed;

import android.media.SoundPool;
import android.util.Log;

import com.telrofen.tvcamera.monitorMainActivity;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public SoundLoadListener(final monitorMainActivity activity)
    { }

    @Override
    public void onLoadComplete(SoundPool sp, int soundID, int status) {
        Log.i(monitorMainActivity.getTag(), "onLoadComplete audio id：" + soundID + " OK");
    }

}
