/*
 * Stand-in for the Airpush ad service's SDK, which is not to be had here. It shows no ads and
 * contacts no server: it only records in the Android log that the app set it up, and with what.
 */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableDialog,
			boolean enableSdk) {
		Log.i("Airpush", "set up for app " + appId + " with key " + apiKey + " (stand-in, no ads)");
	}
}
