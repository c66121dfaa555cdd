/*
 * Carries out one alarm command on the service's worker thread, chosen by the
 * "serviceNotification" extra. Types 1 to 3 reschedule dosage and/or immunisation alarms, and 4
 * cancels a child's immunisation alarms. Type 5 rebuilds a child's immunisation rows and schedules
 * them, and 6 clears a child's alarms and events. Missing extras read as -1, and unknown types do
 * nothing.
 */
package com.jwt.calpol.news;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Immunisation;
import com.jwt.calpol.data.ImmunisationEntry;

import java.util.ArrayList;
import java.util.Calendar;

final class AlarmRunnable implements Runnable {
	
	private CPAlarmService service;
	private Intent intent;

	AlarmRunnable(CPAlarmService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public final void run() {
		int type = intent.getIntExtra("serviceNotification", -1);
		int startFromService = intent.getIntExtra( "serviceNotificationStartFrom", -1 );
		long chId = intent.getLongExtra( "serviceNotificationChildId", -1 );
		long dob = intent.getLongExtra( "serviceNotificationChildBirth", -1 );
		int gender = intent.getIntExtra("serviceNotificationChildGender", -1);
		switch (type)
		{
			// Boot sends type 1 with startFrom 100, restoring both kinds of alarm for every child.
			case 1:
				service.scheduleDosageAlarms();
				service.restoreAlarms(startFromService, chId);
				break;

			case 2:
				service.scheduleDosageAlarms();
				break;

			case 3:
				service.restoreAlarms(startFromService, chId);
				break;
				
			case 4:
				service.cancelChildAlarms(chId);
				break;
				
			case 5:
				service.cancelChildAlarms(chId);
				// cancelChildAlarms has just deleted this child's immunisation rows and set
				// dbHelper to null, so the helper is recreated here and the rows below replace the
				// old ones.
				if ( service.dbHelper != null ) {
					service.dbHelper.open();
				} else {
					service.dbHelper = new ChildrenDatabase(service);
				    service.dbHelper.open();
				}
				
				// Inserts are committed only if the whole loop finishes; an exception skips
				// setTransactionSuccessful, so endTransaction rolls every row back.
				service.dbHelper.database.beginTransaction();
				try {
				//get what age each immunisation occurs at
				ArrayList<ImmunisationEntry> schedule = service.loadSchedule(gender);
				for (int i = 0; i < schedule.size(); i++) {
				//create an immunisation for this child in the database
				Immunisation immunisation = new Immunisation();
				immunisation.childId = chId;
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(dob);
				// The due time is birth plus the entry's age in calendar months, on the same day
				// of the month; the age is also stored so the notification text can depend on it.
				cal.add(Calendar.MONTH, schedule.get(i).age);
				
				//convert the given time into time to schedule an immunisation notification
				immunisation.alarmTime = cal.getTimeInMillis();
				immunisation.periodStartTime = schedule.get(i).age;
				
				//insert the immunisation
				service.dbHelper.insertImmunisation(immunisation);
				
				
			}
				service.dbHelper.database.setTransactionSuccessful();
				} finally {
				service.dbHelper.database.endTransaction();
				}
				
				service.scheduleImmunisationAlarms(startFromService, chId);
				break;
				
			case 6:
				service.cancelChildAlarms(chId);
				
				if ( service.dbHelper != null ) {
					service.dbHelper.open();
				} else {
					service.dbHelper = new ChildrenDatabase(service);
				    service.dbHelper.open();
				}
				AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
				// Extras are ignored when matching, so this finds a receiver broadcast registered
				// with the child id as request code.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), (int)chId , new Intent(service.getApplicationContext(), CPAlarmReceiver.class ), PendingIntent.FLAG_ONE_SHOT);
				am.cancel( pendingIntent );
				pendingIntent.cancel();
				
				service.dbHelper.deleteEvents( chId );
				service.dbHelper.database.close();
				service.dbHelper = null;
				
				break;
				
			// Type 7 cancels the alarm keyed by the child id and, through scheduleDosageAlarms, the
			// reminders of doses no longer given; the data stays unchanged.
			case 7:
				 service.scheduleDosageAlarms();
				 am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
				 pendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), (int)chId , new Intent(service.getApplicationContext(), CPAlarmReceiver.class ), PendingIntent.FLAG_ONE_SHOT);
				 am.cancel( pendingIntent );
				 pendingIntent.cancel();
				
				break;
				
			default:
				break;
		}
	}
}
