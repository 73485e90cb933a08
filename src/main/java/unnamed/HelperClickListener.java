/*
 * View click listener that leaves the helper screen by calling exitHelper on the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.telrofen.tvcamera.monitorHelperActivity;

public final class HelperClickListener implements View.OnClickListener {
    private monitorHelperActivity activity;
	public HelperClickListener(monitorHelperActivity activ)
	{
		this.activity = activ;
	}
	@Override
	public void onClick(View v) {
		activity.exitHelper();
	}
}
