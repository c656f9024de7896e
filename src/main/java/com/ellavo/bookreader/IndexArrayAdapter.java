/*
 * Turns a list of BookIndex entries into ListView rows, each showing a title and a page number. An
 * entry's level sets both its text size and its right padding through the two private helpers, so
 * deeper entries look smaller and more indented.
 */
package com.ellavo.bookreader;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavo.mahaleh.R;

import java.util.List;

public class IndexArrayAdapter extends BaseAdapter {
	Context context;
	List<MyXmlParser.BookIndex> bookIndex;

	public IndexArrayAdapter(Context context, List<MyXmlParser.BookIndex> bookIndex) {
		this.context 	  = context;
		this.bookIndex = bookIndex;
	}

	@Override
	public int getCount() {
		return bookIndex.size() ;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of letting List.get throw.
		if (position<0 || position >= this.getCount()) return null;
		return bookIndex.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row id, because entries have no key of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView ;		
		// A recycled row from the ListView is reused; otherwise one is inflated without attaching,
		// because the ListView adds the row itself.
		if (rowView == null){			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.index_list_tem, parent, false);
		}						

		TextView textviewIndexTitle = (TextView)rowView.findViewById(R.id.textViewIndexTitle);
		TextView textviewIndexPageNumber = (TextView)rowView.findViewById(R.id.textViewIndexPageNumber);
		MyXmlParser.BookIndex indexItem = bookIndex.get(position);
		if (indexItem!=null){
			textviewIndexPageNumber.setText(indexItem.getPageNumber()+ "");		
			textviewIndexPageNumber.setTextSize(getLevelTextSize(indexItem.getLevel()));
			textviewIndexTitle.setText(indexItem.getTitle());
			textviewIndexTitle.setTextSize(getLevelTextSize(indexItem.getLevel()));
			// setPadding takes left, top, right, bottom, so the level indent goes on the right
			// side.
			textviewIndexTitle.setPadding(10, 0, getLevelIndent(indexItem.getLevel()), 0);
			// The font is loaded from assets again on each getView call.
			Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/BRoya.ttf");
			textviewIndexTitle.setTypeface(typeFace);
			textviewIndexPageNumber.setTypeface(typeFace);

		}
		return rowView;
	}	

    private int getLevelIndent(int level)
    {
    	// Level 1 or below gets no indent; level 3 gives (3-1)*20 = 40.
    	if (level<=1) return 0;
    	else return (level-1)*20;
    }
    
    private float getLevelTextSize(int level)
    {
    	int baseTextSize = 24;	
    	// Level 1 or below gives 24; level 4 gives 24-(3*2) = 18.
    	if (level<=1) return baseTextSize;
    	else return baseTextSize-((level-1)*2);
    }	
	
}
