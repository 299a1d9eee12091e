/*
 * Stand-in for the Leadbolt ad service's SDK, which is not to be had here. It shows no ads and
 * contacts no server: it only records in the Android log that the app set it up, and with what.
 */
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", "notification ad loaded for section " + sectionId + " (stand-in, no ads)");
	}
}
