/*
 * Test helper that installs a SecurityManager whose exit check throws, runs the action, and fails
 * unless that throw happened; the previous manager is restored in every case.
 */
package com.telrofen.tvcamera;

import static org.junit.Assert.fail;

import java.security.Permission;

/**
 * Catches the app's System.exit so that it does not end the test JVM.
 */
final class Exits {

	private static final class ExitCalled extends SecurityException {
	}

	static void assertExits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}

			// All other permissions are allowed, so while the action runs only exit is blocked.
			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (ExitCalled expected) {
			// the app asked to end the process
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
