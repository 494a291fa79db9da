/*
 * Robolectric test of Logger. Ten calls, one with and one without a throwable per level, must
 * reach ShadowLog under the tag LoggerTest in call order and at the matching level. Only the error
 * call carrying a throwable may reach the EasyTracker tracker, described by the exception's simple
 * class name.
 */
package net.brivibex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void logsUnderTheSimpleNameAndReportsErrorsToTheTracker() {
		Logger log = Logger.getLogger(LoggerTest.class);
		IllegalStateException failure = new IllegalStateException("broken");
		IOException warning = new IOException();

		log.verbose("v");
		log.verbose("v", failure);
		log.debug("d");
		log.debug("d", failure);
		log.info("i");
		log.info("i", failure);
		log.warn("w");
		log.warn("w", warning);
		log.error("e");
		log.error("e", failure);

		// The tag is the class's simple name, not its full package name.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggerTest");
		int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
		assertEquals(10, logs.size());
		for (int i = 0; i < 10; i++) {
			// Calls come in pairs per level, so i / 2 picks the level and the message's first
			// letter; for example i = 7 gives 3, the second warn.
			assertEquals(levels[i / 2], logs.get(i).type);
			assertEquals("vdiwe".charAt(i / 2), logs.get(i).msg.charAt(0));
		}
		// The tenth entry is the error with a throwable, so the exception's text is appended to
		// its message.
		assertTrue(logs.get(9).msg.contains("IllegalStateException: broken"));

		// Only the error with a throwable reaches the tracker.
		int reported = 0;
		for (Tracker.TrackedException report : EasyTracker.getTracker().getTrackedExceptions()) {
			// warn carries a throwable too, but warn calls are not reported.
			assertNotSame(warning, report.getThrowable());
			if (report.getThrowable() == failure) {
				reported++;
				assertEquals("IllegalStateException", report.getDescription());
			}
		}
		assertEquals(1, reported);
	}
}
