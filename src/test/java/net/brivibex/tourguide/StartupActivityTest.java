/*
 * Checks one launch of StartupActivity with the mode at its PLACES default. The launch must start
 * the map, database init and account selection screens. It must also register exactly one alarm
 * repeating every seven days, whose PendingIntent targets DataUpdate.
 */
package net.brivibex.tourguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.db.DataUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.content.Context;

public class StartupActivityTest extends TourGuideTestCase {

	@Test
	public void launchStartsTheScreensAndSchedulesTheWeeklyUpdate() {
		// Precondition: the shared state starts in PLACES mode after resetApp.
		assertEquals(Mode.PLACES, ApplicationState.getState().getMode());

		ShadowActivity startup = shadowOf(Robolectric.buildActivity(StartupActivity.class).setup().get());

		// Newest first, the order a phone shows them in.
		assertEquals(AccountSelectorActivity.class.getName(), startup.getNextStartedActivity().getComponent().getClassName());
		assertEquals(DatabaseInitActivity.class.getName(), startup.getNextStartedActivity().getComponent().getClassName());
		// MapActivity comes out last, so it was started first and lies under the other two.
		assertEquals(MapActivity.class.getName(), startup.getNextStartedActivity().getComponent().getClassName());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// TimeUnit gives 7 * 24 * 60 * 60 * 1000 = 604800000 ms.
		assertEquals(TimeUnit.DAYS.toMillis(7), scheduled.get(0).getIntervalMs());
		assertEquals(DataUpdate.class.getName(),
				shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
	}
}
