/*
 * Process-wide singleton created eagerly. init stores whatever context it is given and replaces
 * any earlier one.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public final class ContextHolder {

	private static final ContextHolder instance = new ContextHolder();
	private Context context;

	public static ContextHolder getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
