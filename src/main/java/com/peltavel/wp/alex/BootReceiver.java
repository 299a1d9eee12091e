/*
 * When it receives a broadcast, creates an Airpush client and then a Leadbolt AdController that
 * loads a notification; every exception is swallowed, so the receiver itself never fails.
 */
package com.peltavel.wp.alex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		//Creates a new airpush object
		try {
				new Airpush(context, "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
		}
		catch(Exception ex) { 
		}
		// A separate try block lets the Leadbolt step run even when the Airpush step throws.
		try {
				AdController myController = new AdController(context, "YOUR_LEADBOLT_SECTION_ID");
				myController.loadNotification();
		}
		catch(Exception ex) { 
		}		
	}
}
