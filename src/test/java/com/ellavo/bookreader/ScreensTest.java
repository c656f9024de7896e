/*
 * Robolectric tests of how the screens start one another: the launch path from cover to index, the
 * cover opened from the reader's menu, and the other menu entries. They also cover the about
 * screen's fonts and the keep-screen-on setting. The helper next reports the class name of the
 * activity an activity asked to start, or null if it started none.
 */
package com.ellavo.bookreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellavo.mahaleh.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private String next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each start is seen once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void launchGoesFromCoverToIndex() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Nothing starts before the two-second delay passes on the main looper.
		assertNull(next(splash));
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(IndexActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void coverFromMenuStaysUntilBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu's cover item must pass CanBack. With it set, the cover neither moves on nor
		// finishes, even after ten seconds.
		shadowOf(main).clickMenuItem(R.id.action_jeld);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("CanBack", false));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(next(splash));
		assertFalse(splash.isFinishing());
	}

	@Test
	public void menuStartsItsScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_about);
		assertEquals(AboutActivity.class.getName(), next(main));
		shadowOf(main).clickMenuItem(R.id.action_setting);
		assertEquals(SettingsActivity.class.getName(), next(main));
		// The index item finishes the reader.
		shadowOf(main).clickMenuItem(R.id.action_index);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutShowsItsTextsInTheBookFonts() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView name = (TextView)about.findViewById(R.id.textviewPishgamanName);
		TextView caption = (TextView)about.findViewById(R.id.textviewPishgamanCaption);
		assertEquals(about.getString(R.string.about_maker), name.getText().toString());
		// Name and caption must use different typefaces, so the screen applies two fonts.
		assertNotNull(name.getTypeface());
		assertNotEquals(name.getTypeface(), caption.getTypeface());
	}

	@Test
	public void keepScreenOnIsSetInSettingsAndKeptByTheReader() {
		// The controller keeps the reader alive so it can be paused and resumed. Each resume must
		// apply the flag just toggled in settings, first on, then off again.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(keepsScreenOn(main.get()));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.checkBoxKeepScreenOn).performClick();
		main.pause().resume();
		assertTrue(keepsScreenOn(main.get()));
		settings.findViewById(R.id.checkBoxKeepScreenOn).performClick();
		main.pause().resume();
		assertFalse(keepsScreenOn(main.get()));
	}

	private boolean keepsScreenOn(Activity activity) {
		// Keep-screen-on is a bit in the window's flags, tested with a mask.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}
}
