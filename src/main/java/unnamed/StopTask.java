/*
 * Runnable that releases the main activity's renderer, which it looks up when the task runs rather
 * than when the task is built.
 */
package unnamed;

import com.telrofen.tvcamera.monitorMainActivity;

public final class StopTask implements Runnable {

    private monitorMainActivity activity;

    public StopTask(monitorMainActivity activ) {
        this.activity = activ;
    }

    @Override
    final public void run() {
        monitorMainActivity.getRenderer(activity).release();
    }
}
