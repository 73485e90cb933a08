/*
 * Service connection for the main activity. Connecting does nothing; when the service disconnects,
 * the activity's registerService field is set to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telrofen.tvcamera.monitorMainActivity;

/**
 * Service connections
 */
public final class MainServiceConnection implements ServiceConnection {

    private monitorMainActivity activity;
    public MainServiceConnection(final monitorMainActivity mainActivity)
    {
    	activity = mainActivity;
    }
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.registerService = null;
	}
}
