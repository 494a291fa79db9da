/*
 * Opens the info book dialog from SearchActivity over hand-inserted content items and articles,
 * then walks it down and back up. Items of book 1 without content_item form the top list, ordered
 * by ordinal; an item with children opens them as another list, and one with an article opens it
 * in a WebView. The dialog's back view steps out one level at a time and closes the dialog from
 * the top list.
 */
package net.brivibex.tourguide.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.SearchActivity;
import net.brivibex.tourguide.TourGuideTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

public class InfoBookTest extends TourGuideTestCase {

	@Test
	public void infoButtonOpensTheBookAndBackStepsOut() throws Exception {
		installDatabase();
		insert("tg_kb_content_items", "id", 1, "book_id", 1, "article_id", 7, "ordinal", 2, "name_en", "Visas");
		insert("tg_kb_content_items", "id", 2, "book_id", 1, "ordinal", 1, "name_en", "Transport");
		// This item belongs to book 2, so it must appear in none of book 1's lists.
		insert("tg_kb_content_items", "id", 3, "book_id", 2, "ordinal", 0, "name_en", "Other book");
		insert("tg_kb_content_items", "id", 4, "book_id", 1, "content_item", 2, "article_id", 8, "ordinal", 5, "name_en", "Buses");
		insert("tg_kb_content_items", "id", 5, "book_id", 1, "content_item", 2, "article_id", 7, "ordinal", 4, "name_en", "Taxi");
		insert("tg_kb_articles", "id", 7, "content_en", "<p>Visas</p>");
		insert("tg_kb_articles", "id", 8, "content_en", "<p>Buses run all day</p>");

		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		activity.findViewById(R.id.choose_info).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first child of content_area holds one screen per level, and only the screen on view
		// is VISIBLE.
		ViewGroup switcher = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.content_area)).getChildAt(0);

		ListView book = (ListView) shown(switcher);
		// Ordinals order the top list, Transport (1) before Visas (2); Buses and Taxi are children
		// of item 2 and not shown here.
		assertEquals("Transport Visas", names(book));
		book.performItemClick(book.getAdapter().getView(0, null, book), 0, 0);

		ListView transport = (ListView) shown(switcher);
		// Transport has no article, so tapping it opens its children, Taxi (4) before Buses (5);
		// tapping Buses at position 1 loads article 8.
		assertEquals("Taxi Buses", names(transport));
		transport.performItemClick(transport.getAdapter().getView(1, null, transport), 1, 1);
		assertEquals("<p>Buses run all day</p>", shadowOf((WebView) shown(switcher)).getLastLoadDataWithBaseURL().data);

		View back = ((ViewGroup) dialog.findViewById(R.id.dialog_title_view)).getChildAt(0);
		back.performClick();
		assertEquals(transport, shown(switcher));
		back.performClick();
		assertEquals(book, shown(switcher));
		assertTrue(dialog.isShowing());
		// From the top list a third back closes the dialog.
		back.performClick();
		assertFalse(dialog.isShowing());
	}

	/** The one screen of the switcher on view. */
	private static View shown(ViewGroup switcher) {
		// Returns null when no screen is visible; a second visible screen fails the assert.
		View shown = null;
		for (int i = 0; i < switcher.getChildCount(); i++) {
			if (switcher.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals(null, shown);
				shown = switcher.getChildAt(i);
			}
		}
		return shown;
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Views come straight from the adapter, so every item counts even if the list has not
			// laid it out.
			names.append(i > 0 ? " " : "").append(((TextView) list.getAdapter().getView(i, null, list)).getText());
		}
		return names.toString();
	}
}
