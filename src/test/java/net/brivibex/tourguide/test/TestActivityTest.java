/*
 * Drives TestActivity's two buttons under Robolectric. The first must start
 * AccountSelectorActivity. The second must start FreeAdDialogFactory, whose content text is
 * checked once it is built from that same intent.
 */
package net.brivibex.tourguide.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import net.brivibex.tourguide.AccountSelectorActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.TourGuideTestCase;
import net.brivibex.tourguide.ad.FreeAdDialogFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestActivityTest extends TourGuideTestCase {

	@Test
	public void enterOpensAccountSelectionAndBuyOpensTheRoutesAd() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The buttons are found through the trace view's grandparent, so this depends on how the
		// layout nests them: child 0 is the enter button, child 1 the buy button.
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.trace).getParent().getParent();

		buttons.getChildAt(0).performClick();
		assertEquals(AccountSelectorActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		buttons.getChildAt(1).performClick();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(FreeAdDialogFactory.class.getName(), ad.getComponent().getClassName());
		// Builds the ad screen from the intent the activity started, so any extras it carries
		// reach the screen.
		FreeAdDialogFactory adScreen = Robolectric.buildActivity(FreeAdDialogFactory.class, ad).setup().get();
		assertEquals(adScreen.getString(R.string.free_ad_content, adScreen.getString(R.string.free_ad_content_routes)),
				((TextView) adScreen.findViewById(R.id.dialog_content)).getText().toString());
	}
}
