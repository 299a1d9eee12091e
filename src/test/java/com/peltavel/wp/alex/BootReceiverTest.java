/*
 * Checks that a boot-completed broadcast makes the app set up each ad service exactly once,
 * counting the log lines that the Airpush and AdController classes write.
 */
package com.peltavel.wp.alex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	@Test
	public void bootCompletedSetsUpBothAdServices() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is queued on the main looper, and idling runs the receiver before the logs
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, logged("Airpush", "YOUR_AIRPUSH_APP_ID"));
		assertEquals(1, logged("AdController", "YOUR_LEADBOLT_SECTION_ID"));
	}

	/** How many times the ad service logged under tag was set up with id. */
	static long logged(String tag, String id) {
		// Counts every line under that tag in the test's log, so a repeated setup with the same id
		// gives 2.
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(id)).count();
	}
}
