/*
 * Record button listener that logs each click and calls the activity's toggleRecording; this class
 * keeps no recording state of its own.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.telrofen.tvcamera.monitorMainActivity;

/**
 * Record button click listener
 */
public final class RecordClickListener implements View.OnClickListener {

    private monitorMainActivity activity;
	public RecordClickListener(final monitorMainActivity mainAct)
	{
		activity = mainAct;
	}
	@Override
	public void onClick(View v) {
		Log.i(monitorMainActivity.getTag(), "start recoding button clicked.");
		monitorMainActivity.toggleRecording(activity);
	}
}
