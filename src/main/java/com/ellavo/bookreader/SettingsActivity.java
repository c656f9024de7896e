/*
 * Shows one checkbox bound to the keep-screen-on setting in the "prefName" preferences. The box
 * starts from the stored value, and each toggle is written straight back.
 */
package com.ellavo.bookreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ellavo.mahaleh.R;

public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		final MySetting settings = new MySetting(getApplicationContext(), "prefName");
		CheckBox checkBoxKeepScreenOn = (CheckBox)findViewById(R.id.checkBoxKeepScreenOn);
		// Set before the listener is attached, so loading the stored value does not write it back.
		checkBoxKeepScreenOn.setChecked(settings.isProp_KeepScreenOn());
		checkBoxKeepScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settings.setProp_KeepScreenOn(isChecked);
			}
		});
	}
}
