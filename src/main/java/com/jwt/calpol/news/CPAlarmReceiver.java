/*
 * Turns a fired alarm into a notification. Type 1 (dosage) and type 2 (immunisation) are shown
 * only while the matching setting is on; other types are dropped. Tapping the notification opens
 * MainActivity with the child id, name and immunisation position copied from the alarm's extras.
 */
package com.jwt.calpol.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jwt.calpol.MainActivity;
import com.jwt.calpol.data.Settings;
import com.jwt.calpolireland.R;

/**
 * 
 * CPAlarmReceiver
 * The alarm receiver is scheduled to run at appropriate immunisation times, or at event times
 * keeps a record of the child and event in question, and shows an appropriate notification
 *
 */
public class CPAlarmReceiver extends BroadcastReceiver {

	public CPAlarmReceiver() {
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A missing type reads as -1 and falls to the default, showing nothing.
		int type = intent.getIntExtra("type", -1);
		switch ( type ) {
			case 1:
				if (Settings.getInstance(context).isDosageNotifications()) {
					showNotification(context, intent);
				}
				break;
			case 2:
				if (Settings.getInstance(context).isImmunisationNotifications()) {
					showNotification(context, intent);
				}
			default: break;
		}
		
	}
	
	private static void showNotification(Context context, Intent intent) {
		Intent resultIntent = new Intent(context, MainActivity.class);
		resultIntent.setAction(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		resultIntent.putExtra("type", intent.getIntExtra("type", -1));
		// setFlags replaces the flags added above, leaving only NEW_TASK and CLEAR_TOP, so
		// activities above an existing MainActivity are finished.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A missing child id or position becomes 0; a missing name passes null.
		resultIntent.putExtra("nChildId", intent.getIntExtra("notiichildid", 0));
		resultIntent.putExtra("nChildName", intent.getStringExtra("childname"));
		resultIntent.putExtra("nImmunPosition", intent.getIntExtra("immunisationposition", 0));
		
		// The notification id is the request code, so each notification opens with its own extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.getIntExtra("notifiid", 0), resultIntent, PendingIntent.FLAG_ONE_SHOT);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setContentText( intent.getStringExtra("text") )
			.setSmallIcon(R.drawable.icon)
			.setContentIntent(pendingIntent)
			.setAutoCancel(true)
			.setDefaults( Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
			.setContentTitle(intent.getStringExtra("title") );

		// Posting with an id still showing replaces that notification instead of adding another;
		// autoCancel removes it once tapped.
		manager.notify(intent.getIntExtra("notifiid", 0), notificationBuilder.getNotification() );
	}
}
