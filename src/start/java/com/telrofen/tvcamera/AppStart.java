/*
 * Screen walker built on Robolectric's activity controller: it resolves the launch intent, then in
 * a loop builds each activity, captures its decor view and follows whatever that activity starts
 * next.
 */
package com.telrofen.tvcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): runs the app as its launcher does, under Robolectric, its host
 * here. It launches the manifest's launcher activity and follows each activity that one starts,
 * until the main screen or until none is started; for each screen it prints the class and the
 * visible texts, writes a PNG under target/screens/ and answers a dialog it shows with OK. Not a
 * test: surefire runs it only when asked for with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity; the loop then never runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// n numbers the pictures in the order the screens are visited, so the second screen is
		// saved as 2-<simple name>.png and the files sort by the path taken.
		for (int n = 1; intent != null; n++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() drives create, start, postCreate, resume and visible, so the decor view is
			// laid out and has a size before it is measured and drawn.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			Activity activity = controller.get();
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + type.getName());
			printTexts(root);
			// The bitmap takes the decor view's laid-out size, which follows from the
			// w960dp-h540dp-land qualifier; a zero width or height would make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   picture: " + png);
			// The main screen ends the walk; pausing it first lets it stop the camera and audio
			// that its resume started.
			if (activity instanceof monitorMainActivity) {
				controller.pause();
				break;
			}
			// runToEndOfTasks also runs delayed tasks, such as the splash's posted network check,
			// so any dialog or next activity exists before the code looks for it.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			// getLatestAlertDialog can still return a dialog from an earlier screen; the isShowing
			// check keeps one that was already answered from being clicked twice.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("   dialog: " + shadowOf(dialog).getMessage() + " -> OK");
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			}
			// Takes the next intent this activity started, or null when it started none, which
			// ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/**
	 * Depth-first walk that prints every shown, non-empty TextView; Buttons are TextViews, so
	 * their labels print too.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
