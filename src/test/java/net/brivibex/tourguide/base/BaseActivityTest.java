/*
 * Drives MapActivity under Robolectric through its shared top and bottom panels and checks where
 * each control leads. The bottom buttons switch the mode in ApplicationState, and the selected
 * button, the title and the visible top buttons must follow it. Search and info leave the map for
 * another activity or a dialog. The menu popup reaches the about screen and the data update
 * service, and the back key goes through an exit confirmation. The helpers idle the main looper
 * after every action so posted work has run before the asserts.
 */
package net.brivibex.tourguide.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.brivibex.tourguide.AboutActivity;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.SearchActivity;
import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.DataUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BaseActivityTest extends TourGuideTestCase {

	@Test
	public void bottomPanelSwitchesModesAndTopPanelFollows() throws Exception {
		installDatabase();
		// With FIRST_START cleared the map starts as a later start, so it opens in the places mode
		// checked next.
		setStatic(MapActivity.class, "FIRST_START", false);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

		assertScreen(map, Mode.PLACES, R.id.choose_objects, R.string.objects_title);
		assertEquals(View.VISIBLE, map.findViewById(R.id.list_button).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.filter_button).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.onmap_button).getVisibility());

		click(map, R.id.choose_routes);
		assertScreen(map, Mode.ROUTES, R.id.choose_routes, R.string.routes_title);
		assertEquals(View.VISIBLE, map.findViewById(R.id.filter_button).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.onmap_button).getVisibility());

		click(map, R.id.choose_objects);
		assertScreen(map, Mode.PLACES, R.id.choose_objects, R.string.objects_title);

		click(map, R.id.choose_search);
		assertEquals(Mode.SEARCH, ApplicationState.getState().getMode());
		// Search does not stay on the map: it sets the mode and starts SearchActivity, read as the
		// next started intent.
		assertEquals(SearchActivity.class.getName(),
				shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		click(map, R.id.choose_info);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals(map.getString(R.string.info_title),
				((TextView) info.findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void menuAboutOpensTheAboutScreen() throws Exception {
		setStatic(MapActivity.class, "FIRST_START", false);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

		click(map, R.id.choose_menu);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(menu).isShowing());
		// Menu items are looked up by item id, 2 for about and 1 for the update, and fired through
		// performIdentifierAction as if chosen.
		assertEquals(map.getString(R.string.show_about), menu.getMenu().findItem(2).getTitle().toString());
		menu.getMenu().performIdentifierAction(2, 0);

		Intent started = shadowOf(map).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals(about.getString(R.string.about_descr),
				((TextView) about.findViewById(R.id.about_descr)).getText().toString());

		// menu > update starts the data update service
		assertEquals(map.getString(R.string.start_data_update), menu.getMenu().findItem(1).getTitle().toString());
		menu.getMenu().performIdentifierAction(1, 0);
		// The update item starts a service on the application, so the intent is read from the
		// application's shadow and not the activity's.
		assertEquals(DataUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		setStatic(MapActivity.class, "FIRST_START", false);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

		AlertDialog dialog = pressBack(map);
		assertEquals(map.getString(R.string.exit_confirmation), shadowOf(dialog).getMessage().toString());
		// Declining dismisses the dialog and keeps the activity running; the second press gets a
		// fresh dialog from pressBack.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(map.isFinishing());

		pressBack(map).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(map.isFinishing());
	}

	/**
	 * Exactly one mode button may be selected: each id is expected selected only when it equals
	 * selectedButtonId, so a button left selected by an earlier mode fails.
	 */
	private static void assertScreen(MapActivity map, Mode mode, int selectedButtonId, int titleId) {
		assertEquals(mode, ApplicationState.getState().getMode());
		assertEquals(map.getString(titleId), ((TextView) map.findViewById(R.id.title)).getText().toString());
		for (int id : new int[] {R.id.choose_objects, R.id.choose_routes, R.id.choose_search}) {
			assertEquals(id == selectedButtonId, map.findViewById(id).isSelected());
		}
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran; idling afterwards lets a
		// started activity or dialog take effect.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	private static AlertDialog pressBack(Activity activity) {
		// Both the down and the up event are sent, as a real key press would be.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.EXIT), shadowOf(dialog).getTitle().toString());
		return dialog;
	}
}
