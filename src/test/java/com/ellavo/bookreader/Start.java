/*
 * Walks the app's screens as a chain, starting from the launch intent. For each screen it builds
 * the activity, makes it visible, draws its decor view into a bitmap and writes a numbered PNG. It
 * then lets ten seconds of main-looper time pass and follows the next activity that screen
 * started. The walk stops at the first screen that starts nothing.
 */
package com.ellavo.bookreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, in Robolectric: from the manifest's launcher activity, following
 * the activities that the app starts itself, it writes a PNG of each screen to target/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int i = 1; intent != null; i++) {
			Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// Named by step and simple class name, so the files sort in visit order.
			// FileOutputStream does not create target/, so that folder must already exist.
			File png = new File("target", i + "-" + screen.getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(png.getAbsolutePath());
			// Ten seconds covers timed hand-offs such as the cover's two-second delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
