/*
 * Starts the alarm service with command type 1 and startFrom 100, so dosage alarms and
 * immunisation alarms for every child are scheduled again.
 */
package com.jwt.calpol.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CPBootReceiver extends BroadcastReceiver {
	
	public CPBootReceiver() {
		super();

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		/* Start the alarm service */
		Intent service = new Intent( context, CPAlarmService.class );
		service.putExtra("serviceNotification", 1);
		service.putExtra("serviceNotificationStartFrom", 100);
		context.startService(service);
	}

}
