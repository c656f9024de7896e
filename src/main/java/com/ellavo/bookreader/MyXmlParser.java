/*
 * Reads a book's XML stream in one forward pass with an Android pull parser. Each index start tag
 * becomes a BookIndex and each page start tag becomes a BookPage, both kept in document order.
 * Callers pass the stream to the constructor, call parse once, then read the filled lists or fetch
 * a page by its 1-based position. Before parse, both lists are empty.
 */
package com.ellavo.bookreader;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the book from assets/book.xml: index entries as &lt;index title level page/&gt; and pages as
 * &lt;page number images&gt; holding the page's HTML text, both in book order.
 */
public class MyXmlParser {
	private InputStream is = null;
	private List<BookIndex> index = new ArrayList<BookIndex>();
	private List<BookPage> pages = new ArrayList<BookPage>();

	public MyXmlParser(InputStream is)
	{
		this.is = is;
	}

	public void parse() throws IOException, XmlPullParserException
	{
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
				// Only start tags matter: end tags, text and other elements such as the root are
				// passed over, so nesting does not matter.
				if (event != XmlPullParser.START_TAG) continue;
				if (parser.getName().equals("index")){
					// level and page go through Integer.parseInt, so a missing or non-numeric
					// value stops parsing with NumberFormatException.
					index.add(new BookIndex(parser.getAttributeValue(null, "title"),
							Integer.parseInt(parser.getAttributeValue(null, "level")),
							Integer.parseInt(parser.getAttributeValue(null, "page"))));
				}else if (parser.getName().equals("page")){
					// Attributes are read first because nextText moves the parser off this start
					// tag.
					String number = parser.getAttributeValue(null, "number");
					String imagesCount = parser.getAttributeValue(null, "images");
					// nextText needs text-only content: a child element inside a page, or a page
					// left unclosed at end of input, throws XmlPullParserException.
					pages.add(new BookPage(number, imagesCount, parser.nextText()));
				}
			}
		} finally {
			// Closed even when parsing throws.
			is.close();
		}
	}

	public List<BookIndex> getIndex(){
		return index;
	}

	public List<BookPage> getPages(){
		return pages;
	}

	// Pages are numbered from 1; null outside 1..page count.
	public BookPage getPageAt(int pageNumber){
		if (pageNumber < 1 || pageNumber > pages.size()) return null;
		// With five pages, pageNumber 5 reads pages.get(4), the last entry.
		return pages.get(pageNumber - 1);
	}

	public static class BookIndex {
		private String title;
		private int level;
		private int pageNumber;

		public BookIndex(String title, int level, int pageNumber){
			this.title = title;
			this.level = level;
			this.pageNumber = pageNumber;
		}
		public String getTitle(){
			return title;
		}
		public int getLevel(){
			return level;
		}
		public int getPageNumber(){
			return pageNumber;
		}
	}

	/**
	 * Number and images count stay as attribute strings, and the count is parsed only in
	 * getImagesCountAsInt, so a missing images attribute fails there rather than in parse.
	 */
	public static class BookPage {
		private String pageNumber;
		private String imagesCount;
		private String pageText;

		public BookPage(String pageNumber, String imagesCount, String pageText){
			this.pageNumber = pageNumber;
			this.imagesCount = imagesCount;
			this.pageText = pageText;
		}
		public String getPageNumber(){
			return pageNumber;
		}
		public int getImagesCountAsInt(){
			return Integer.parseInt(imagesCount);
		}
		public String getPageText(){
			return pageText;
		}
	}
}
