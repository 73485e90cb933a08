/*
 * Holds the dialog and calls its download method on whatever thread runs it.
 */
package unnamed;

/**
 * Runs the dialog's download off the UI thread.
 */
final class DownloadRunnable implements Runnable {

    private DownloadDialog dialog;

    DownloadRunnable(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.download();
    }
}
