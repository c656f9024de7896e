/*
 * Shows the book's table of contents, parsed from the book.xml asset, in a list. Tapping an entry
 * writes that entry's page number to the preferences through MySetting, then starts MainActivity.
 * The page is passed through that stored value, not an Intent extra, and MainActivity reads it
 * back in its onCreate.
 */
package com.ellavo.bookreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavo.mahaleh.R;

import java.io.InputStream;

public class IndexActivity extends Activity {
	private MyXmlParser myBook = null;	
	private int currentPage = 1;
	ListView listViewIndex; 
	IndexArrayAdapter indexArrayAdapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		Typeface typeFaceTitr = Typeface.createFromAsset(getAssets(),"fonts/BTitrBd.ttf");
		TextView tv0 = (TextView)findViewById(R.id.textviewIndexTitle00);
		tv0.setTypeface(typeFaceTitr);
		
	    try {
	    	InputStream is = getResources().getAssets().open("book.xml");
	        myBook = new MyXmlParser(is);
			myBook.parse();
		} catch (Exception e) {}	    
	    
	    listViewIndex = (ListView)findViewById(R.id.listviewIndex);
	    indexArrayAdapter = new IndexArrayAdapter(this, myBook.getIndex());
	    listViewIndex.setAdapter(indexArrayAdapter);
		listViewIndex.setOnItemClickListener(new AdapterView.OnItemClickListener( ) {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {									
				  // The "prefName" store name must match the one MainActivity uses, or the page
				  // written here would not be the one it reads.
				  MySetting settings = new MySetting(getApplicationContext(), "prefName");				
				  // getItem returns Object, so the cast gets the BookIndex back; the position
				  // comes from the clicked row, so it is in range.
				  MyXmlParser.BookIndex indexItem = (MyXmlParser.BookIndex)(indexArrayAdapter.getItem(position)); 
				  settings.setProp_CurrentPage(indexItem.getPageNumber());				
				  Intent intent = new Intent(IndexActivity.this, MainActivity.class);				  
				  // Each tap starts a new MainActivity, which opens at the page just stored.
				  startActivity(intent);
				}
			});	
	}

}
