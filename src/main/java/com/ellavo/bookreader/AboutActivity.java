/*
 * Shows a full-screen about screen with no title bar and sets typefaces from the app's assets: the
 * BTitrBd face on the heading and phone views, and the BRoya face on the caption views.
 */
package com.ellavo.bookreader;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellavo.mahaleh.R;

public class AboutActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.activity_about);
		
		// Both fonts are loaded from assets each time this screen is created, and each is shared
		// by several views below.
		Typeface typeFaceTitr = Typeface.createFromAsset(getAssets(),"fonts/BTitrBd.ttf");
		Typeface typeFaceRoya = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		
		TextView tv0 = (TextView)findViewById(R.id.textviewRavayat);
		tv0.setTypeface(typeFaceTitr);
		TextView tv1 = (TextView)findViewById(R.id.textviewRavayatCaption);
		tv1.setTypeface(typeFaceRoya);		
		
		TextView tv2 = (TextView)findViewById(R.id.textviewPishgamanName);
		tv2.setTypeface(typeFaceTitr);		
		TextView tv3 = (TextView)findViewById(R.id.textviewPishgamanCaption);
		tv3.setTypeface(typeFaceRoya);
		TextView tv4 = (TextView)findViewById(R.id.textviewPishgamanPhone);	
		tv4.setTypeface(typeFaceTitr);
		 				
	}
	

}
