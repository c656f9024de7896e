package com.ellavo.bookreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellavo.mahaleh.R;

/**
 * The book's cover. Opened at launch it goes on to the index after a short delay and finishes, so
 * back from the index leaves the app; opened from the menu with "CanBack" it stays until back.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// With CanBack set, nothing is posted, so the cover never moves on by itself and stays
		// until back is pressed.
		if (getIntent().getBooleanExtra("CanBack", false)) return;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, IndexActivity.class));
				finish();
			}
		}, 2000);
	}
}
