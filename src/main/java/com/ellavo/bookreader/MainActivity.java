/*
 * Reader screen. It parses the book.xml asset with MyXmlParser and shows one page at a time: HTML
 * text, a page counter, and an image from images/<page number>.jpg when the page has images. The
 * 1-based currentPage changes through the next and previous buttons, through horizontal flings
 * caught by a GestureDetector fed from dispatchTouchEvent, and through a page-number dialog.
 * Button and fling moves also save the page in MySetting, so the reader reopens there. Text size
 * is also kept in MySetting and changes in steps of one. The options menu opens the about, splash,
 * index and settings screens.
 */
package com.ellavo.bookreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavo.mahaleh.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends Activity {
	private MyXmlParser myBook = null;	
	/**
	 * The page shown now, counted from 1; onCreate seeds it from the saved value.
	 */
	private int currentPage = 1;
	private MySetting settings =null;
	
	private float prevX = 0;
	private float prevY = 0;
	
	TextView textViewText = null; 
	TextView textViewPageNumber = null; 
	ScrollView scrollviewText = null; 
	LinearLayout linearLayoutContent = null;
	ImageView imageViewPageImage = null; 
	ImageButton imageButtonNextPage ;
	ImageButton imageButtonPrevPage ;
	ImageButton imageButtonZoomIn ;
	ImageButton imageButtonZoomOut ;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);		
		// mOnGesture is a field initializer, so it already exists when the detector is built here.
		mGesture = new GestureDetector(this, mOnGesture);
		settings = new MySetting(getApplicationContext(), "prefName");
		// Restores the saved page, which defaults to 1 when none is stored.
		currentPage = settings.getProp_CurrentPage(); 	
		
		scrollviewText = (ScrollView)findViewById(R.id.scrollviewText);
		// Asks the ScrollView's parents not to intercept its touch events.
		scrollviewText.requestDisallowInterceptTouchEvent(true);		
		
		textViewText = (TextView)findViewById(R.id.textViewPageText);
		textViewPageNumber = (TextView)findViewById(R.id.buttonPageNumber);

		imageViewPageImage = (ImageView)findViewById(R.id.imageViewPageImage);
		linearLayoutContent = (LinearLayout)findViewById(R.id.linearlayoutContent);
		

		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/BRoya.ttf");
		textViewText.setTypeface(typeFace);
		textViewPageNumber.setTypeface(typeFace);
		textViewPageNumber.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
	            builder.setTitle("شماره صفحه");

	            final EditText input = new EditText(MainActivity.this);
	            // The phone input type brings up a numeric-style keypad, but the text is still
	            // parsed and checked below.
	            input.setInputType(InputType.TYPE_CLASS_PHONE);
	            builder.setView(input);

	            builder.setPositiveButton("برو", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
						String s = input.getText().toString();
						try{
							// Text that is not a number throws NumberFormatException, which is
							// caught below, so the dialog just closes. With 100 pages, 0 or 101
							// shows the toast.
							int page = Integer.parseInt(s);
							int pageCount = myBook.getPages().size();
							if (page<=pageCount && page>0){
								currentPage = page;
								setPageText(currentPage);
							}else{
								Toast.makeText(MainActivity.this, "شماره صفحه درست نیست", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){ 
						}
						
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	                    dialog.cancel();
	                }
	            });

	           builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);	                	
	                    dialog.cancel();
	                }
	            });
	           
	           input.requestFocus();
	           InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	           // SHOW_FORCED opens the keyboard at once, before the dialog appears.
	           inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	            builder.show();

	        }
	    });	                
		
		// Applies the stored text size, which defaults to 20.
		setTextSize(settings.getProp_TextSize());
		
        imageButtonNextPage = (ImageButton)findViewById(R.id.imageButtonNextPage);
        imageButtonPrevPage = (ImageButton)findViewById(R.id.imageButtonPrevPage);	        
        imageButtonZoomIn = (ImageButton)findViewById(R.id.imageButtonZoomIn);
        imageButtonZoomOut = (ImageButton)findViewById(R.id.imageButtonZoomOut);	        

        
        imageButtonZoomIn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The size is read from settings rather than from the view, so each tap builds on
	        	// the saved value.
	        	changeTextSize(1,settings.getProp_TextSize());
	        }
	    });	
        
        imageButtonZoomOut.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	changeTextSize(-1,settings.getProp_TextSize());
	        }
	    });	          
        
        
        imageButtonPrevPage.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	gotoPrevPage();
	        }
	    });	        
        
        imageButtonNextPage.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	gotoNextPage();
	        }
	    });
        
        // setPageText needs myBook, so it runs only after a successful parse; on failure the
        // exception text is shown in place of the page.
        try {
        	//loading book xml-file
        	InputStream is = getResources().getAssets().open("book.xml");
            myBook = new MyXmlParser(is);
			myBook.parse();
			setPageText(currentPage);
		} catch (IOException e) {
			e.printStackTrace();
			textViewText.setText(e.toString());
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			textViewText.setText(e.toString());
		}
	}

	private GestureDetector mGesture;
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2 , float velocityX, float velocityY) {
			final int SWIPE_MIN_DISTANCE = 50;
			final int SWIPE_MAX_OFF_PATH = 70;
			final int SWIPE_THRESHOLD_VELOCITY = 200;
			// A fling that drifts more than 70 px vertically is not taken as a page turn.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				gotoPrevPage();
				return true;
			}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				gotoNextPage();
				return true;
			}
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		
	};
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The normal dispatch runs first, so buttons and the ScrollView still get every event;
		// then the same event goes to the detector, and its result is returned.
		super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev);
	}	

	

	/**
	 * A null page clears the text and shows a zero counter. The counter uses currentPage, which
	 * every caller passes as pageIndex.
	 */
	private void setPageText(int pageIndex)
	{
		MyXmlParser.BookPage page = myBook.getPageAt(pageIndex);
		if (page ==null){
			textViewText.setText("");
			textViewPageNumber.setText("0 از 0");
		}
		else{
			textViewText.setText(Html.fromHtml(page.getPageText()));
			textViewPageNumber.setText(currentPage+" از " + myBook.getPages().size());
			
			
			if (page.getImagesCountAsInt()>0){
				//try to show image by file path : images/<<page.getPageNumber()>>.jpg

				try {
			        // The image name comes from the page's own number, and a missing file hides
			        // the image view through the IOException branch.
			        String filePath ="images/" + page.getPageNumber() + ".jpg";
			        InputStream stream = this.getAssets().open(filePath);
			        Drawable d = Drawable.createFromStream(stream, null);
			        stream.close();
					imageViewPageImage.setImageDrawable(d);
					imageViewPageImage.setVisibility(View.VISIBLE);				
				}catch(IOException e){
					imageViewPageImage.setVisibility(View.GONE);
				}								
								
			}else{
				//hide image
				imageViewPageImage.setVisibility(View.GONE);
				
			}
			// Scrolls back to the top so that each new page starts at its beginning.
			scrollviewText.fullScroll(ScrollView.FOCUS_UP);			
		}
	}
	private void setTextSize(float size)
	{
		this.textViewText.setTextSize(size);
	}
	private void changeTextSize(int addedValue,float currentSize)
	{
		// Example: a stored size of 26 with zoom in returns unchanged; 20 with zoom out saves and
		// applies 19.
		if ((currentSize>=26 && addedValue==1) || (currentSize<=14 && addedValue==-1)) return;
		float newSize = currentSize+addedValue;
		settings.setProp_TextSize(newSize);
		this.setTextSize(newSize);
	}
	private void gotoNextPage()
	{
		// With pages.size() as the upper bound and 1 as the lower one in gotoPrevPage, currentPage
		// stays within 1..size.
		if (currentPage < myBook.getPages().size()){
			currentPage++;
			setPageText(currentPage);
			// Saved after each move, so the next launch resumes on this page.
			settings.setProp_CurrentPage(currentPage);
		}
	}
	private void gotoPrevPage()
	{
		if (currentPage > 1){
			currentPage--;
			setPageText(currentPage);
			settings.setProp_CurrentPage(currentPage);
		}
	}
	
    private void startAbout(){
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void startSplash(){
        Intent intent = new Intent(this, SplashActivity.class);
        // Passes CanBack=true to SplashActivity.
        intent.putExtra("CanBack", true);        
        startActivity(intent);
    }
    
    private void startIndex(){
    	// Returns through back navigation instead of starting a new index screen; the override
    	// below also finishes this activity.
    	onBackPressed();
    }
    
    private void startSetting(){
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }    
    /**
     * With FLAG_KEEP_SCREEN_ON as the mask, setFlags sets or clears only that bit and leaves the
     * other window flags alone.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	// Applied on each return to the front, so a change made in Settings takes effect here.
    	getWindow().setFlags(settings.isProp_KeepScreenOn() ? WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON : 0,
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onBackPressed() {        
    	super.onBackPressed();
        finish();        
    }    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();        
        switch(id){
        case R.id.action_about:   
            startAbout();
        	break;
        case R.id.action_jeld:
        	startSplash();
        	break;
        case R.id.action_index:
        	startIndex();
        	break;
        case R.id.action_setting:
        	startSetting();
        	break;
        }        
        return super.onOptionsItemSelected(item);
    }    
}
