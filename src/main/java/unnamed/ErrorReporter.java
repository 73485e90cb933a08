/*
 * Stateless static logging helper.
 */
package unnamed;

import android.util.Log;

public final class ErrorReporter {

	/**
	 * Logs, with its stack, the error that the caller is about to throw.
	 */
	public static void report() {
		// The Throwable only captures the current stack for the log line; nothing is thrown here.
		Log.e("ErrorReporter", "error about to be thrown", new Throwable());
	}
}
