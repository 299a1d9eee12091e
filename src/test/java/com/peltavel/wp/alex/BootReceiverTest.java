package com.peltavel.wp.alex;

import static org.junit.Assert.assertTrue;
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
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(logged("Airpush", "YOUR_AIRPUSH_APP_ID"));
		assertTrue(logged("AdController", "YOUR_LEADBOLT_SECTION_ID"));
	}

	static boolean logged(String tag, String id) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(id));
	}
}
