/*
 * Robolectric tests that drive the reader against the bundled book, which the assertions expect to
 * hold five pages and five index entries. The reader's position lives in the "prefName" settings.
 * Tests write the current page there before opening a fresh MainActivity, and read it back to
 * check that navigation was saved. Helpers open the reader, read its page label, click views by
 * id, simulate a horizontal drag and drive the go-to-page dialog.
 */
package com.ellavo.bookreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavo.mahaleh.R;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
	/**
	 * Same name SettingsActivity uses; writing the current page here before open() picks the page
	 * a new reader starts on.
	 */
	private MySetting settings = new MySetting(RuntimeEnvironment.getApplication(), "prefName");

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String pageNumber(MainActivity main) {
		// The label gives the current page then the count, e.g. "3 از 5" on page 3 of five.
		return ((TextView)main.findViewById(R.id.buttonPageNumber)).getText().toString();
	}

	private void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
	}

	@Test
	public void indexListsEntriesAndTapOpensThePage() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView list = (ListView)index.findViewById(R.id.listviewIndex);
		assertEquals(5, list.getAdapter().getCount());
		// getView builds the second row straight from the adapter, with no list layout pass
		// needed.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("خانه", ((TextView)row.findViewById(R.id.textViewIndexTitle)).getText().toString());
		assertEquals("2", ((TextView)row.findViewById(R.id.textViewIndexPageNumber)).getText().toString());
		assertEquals(20, row.findViewById(R.id.textViewIndexTitle).getPaddingRight());

		// Row 3 must both store page 4 as current and start MainActivity, which then opens on that
		// page.
		shadowOf(list).performItemClick(3);
		assertEquals(4, settings.getProp_CurrentPage());
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("4 از 5", pageNumber(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));
	}

	@Test
	public void readsPageTextAndImage() {
		MainActivity main = open();
		assertEquals("1 از 5", pageNumber(main));
		TextView text = (TextView)main.findViewById(R.id.textViewPageText);
		assertTrue(text.getText().toString().startsWith("آغاز"));
		assertEquals(View.GONE, main.findViewById(R.id.imageViewPageImage).getVisibility());

		settings.setProp_CurrentPage(2);
		main = open();
		// mNumRefs, read by reflection, must be unchanged after the turn to page 3, so showing its
		// image leaves no asset reference open.
		int openAssets = ReflectionHelpers.getField(main.getAssets(), "mNumRefs");
		click(main, R.id.imageButtonNextPage);
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewPageImage).getVisibility());
		assertEquals(openAssets, (int)ReflectionHelpers.getField(main.getAssets(), "mNumRefs"));

		// A stored page past the five pages gives "0 از 0" rather than a crash.
		settings.setProp_CurrentPage(6);
		assertEquals("0 از 0", pageNumber(open()));
	}

	@Test
	public void buttonsAndFlingTurnPagesWithinTheBook() {
		MainActivity main = open();
		// Turning stops at both ends: Previous on page 1 stays on 1, and five Next clicks from 1
		// go 2, 3, 4, 5, 5.
		click(main, R.id.imageButtonPrevPage);
		assertEquals("1 از 5", pageNumber(main));
		for (int i = 0; i < 5; i++) click(main, R.id.imageButtonNextPage);
		assertEquals("5 از 5", pageNumber(main));
		assertEquals(5, settings.getProp_CurrentPage());
		click(main, R.id.imageButtonPrevPage);
		assertEquals("4 از 5", pageNumber(main));
		// A new reader opens on page 4, so each turn is saved at once.
		assertEquals("4 از 5", pageNumber(open()));

		// A drag from x=250 to 50 goes back a page, and one from 50 to 250 goes forward.
		fling(main, 250, 50);
		assertEquals("3 از 5", pageNumber(main));
		fling(main, 50, 250);
		assertEquals("4 از 5", pageNumber(main));
		assertEquals(4, settings.getProp_CurrentPage());
	}

	/**
	 * Sends a down, a midpoint move and an up event at y=200 over 40 ms through
	 * dispatchTouchEvent, as real touches arrive.
	 */
	private void fling(MainActivity main, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void goToPage() {
		MainActivity main = open();
		goTo(main, "3", AlertDialog.BUTTON_POSITIVE);
		assertEquals("3 از 5", pageNumber(main));
		// Page 6 is out of range, so a toast appears and the page stays. After the toasts are
		// cleared, non-numeric input shows no toast and also changes nothing.
		goTo(main, "6", AlertDialog.BUTTON_POSITIVE);
		assertEquals("شماره صفحه درست نیست", ShadowToast.getTextOfLatestToast());
		assertEquals("3 از 5", pageNumber(main));
		ShadowToast.reset();
		goTo(main, "x", AlertDialog.BUTTON_POSITIVE);
		assertNull(ShadowToast.getLatestToast());
		assertEquals("3 از 5", pageNumber(main));

		// Cancel closes the dialog without a jump, even with a valid number.
		assertFalse(goTo(main, "1", AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertEquals("3 از 5", pageNumber(main));
	}

	private AlertDialog goTo(MainActivity main, String page, int button) {
		click(main, R.id.buttonPageNumber);
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		((EditText)shadowOf(dialog).getView()).setText(page);
		dialog.getButton(button).performClick();
		// Runs posted main-thread work so the button's effects, such as a toast, are visible to
		// the caller.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void zoomStaysWithinRangeAndIsKept() {
		MainActivity main = open();
		TextView text = (TextView)main.findViewById(R.id.textViewPageText);
		float density = text.getResources().getDisplayMetrics().scaledDensity;
		// Seven zoom-ins and thirteen zoom-outs overshoot both ends, so the size caps at 26 and
		// floors at 14. getTextSize is in pixels, hence the scaledDensity factor.
		for (int i = 0; i < 7; i++) click(main, R.id.imageButtonZoomIn);
		assertEquals(26, settings.getProp_TextSize(), 0);
		assertEquals(26 * density, text.getTextSize(), 0.01);
		for (int i = 0; i < 13; i++) click(main, R.id.imageButtonZoomOut);
		assertEquals(14, settings.getProp_TextSize(), 0);
		// A fresh reader opens at the saved 14.
		text = (TextView)open().findViewById(R.id.textViewPageText);
		assertEquals(14 * density, text.getTextSize(), 0.01);
	}

	@Test(expected = XmlPullParserException.class)
	public void brokenBookFailsToParse() throws Exception {
		// The unclosed page makes nextText reach end of input and throw.
		new MyXmlParser(new ByteArrayInputStream("<book><page>".getBytes())).parse();
	}
}
