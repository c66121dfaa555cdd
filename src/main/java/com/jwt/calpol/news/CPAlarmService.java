package com.jwt.calpol.news;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.a.Utils;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

/**
 * 
 * CPAlarmService
 * Used for scheduling child-related alarms at use defined times and events
 *
 */
public class CPAlarmService extends IntentService {

    ChildrenDatabase dbHelper;
   

    public CPAlarmService() {
        super("CPAlarmService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new ChildrenDatabase(this);
    }

    /**
     * Work runs here on the worker thread, so it is done before the service stops.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	new AlarmRunnable(this, intent).run();
    }

    /**
     * Schedules dosage reminder alarms for medication events whose reminder has not ended yet.
     * Creates the database helper again when an earlier command released it.
     */
    public final void scheduleDosageAlarms() {
		if ( dbHelper == null ) {
			dbHelper = new ChildrenDatabase(this);
		}

		if ( dbHelper != null ) {
			dbHelper.open();
    	
			Cursor c = dbHelper.database.query("event", new String[] { "_id", "child_id", "drug_id", "title", "subtitle",
						"dosage_amount", "time", "dosage_reminder_time_start", "dosage_reminder_time_end", "currently_dosed" }, 
						"event_type = 0", null, null, null, "time desc");
			
			
			for( int i = 0; i < c.getCount(); i++ ) {
				if ( !c.moveToPosition(i) ) continue;	
				long endTime = c.getLong(c.getColumnIndexOrThrow("dosage_reminder_time_end"));
				String dosed = c.getString(c.getColumnIndexOrThrow("currently_dosed"));
				if ( endTime > System.currentTimeMillis() ) {
					if ( dosed.equalsIgnoreCase("yes") ) {
						Cursor child = dbHelper.getChild(c.getLong(c.getColumnIndexOrThrow("child_id")));
						// Reminder length in whole hours, for example start 0 and end 14,400,000
						// ms gives 4.
						long time = ( endTime - c.getLong(c.getColumnIndexOrThrow("dosage_reminder_time_start")) ) / 1000 / 3600;
						Intent intent = new Intent( getApplicationContext(), CPAlarmReceiver.class );
						intent.putExtra("title", getResources().getString(R.string.notification_title));
						intent.putExtra("text", getResources().getString(R.string.notification_text1) + " " +  
						time + " " + getResources().getString(R.string.notification_text2));
						intent.putExtra("notifiid", c.getInt(c.getColumnIndexOrThrow("_id")));
						intent.putExtra("notiichildid", (int) c.getLong(c.getColumnIndexOrThrow("child_id")));
						intent.putExtra("childname", child.getString(child.getColumnIndexOrThrow("name")));
						intent.putExtra("type", 1);
						PendingIntent pendingIntent = PendingIntent.getBroadcast( getApplicationContext(), 
								c.getInt(c.getColumnIndexOrThrow("_id")), intent, PendingIntent.FLAG_ONE_SHOT);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.RTC_WAKEUP, endTime, pendingIntent);
						startService(intent);
						child.close();
					} else {
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						// Cancels the reminder registered above: the event id as request code and
						// an intent for the receiver.
						am.cancel( PendingIntent.getBroadcast(getApplicationContext(), c.getInt(c.getColumnIndexOrThrow("_id")),
								     new Intent( getApplicationContext(), CPAlarmReceiver.class ), PendingIntent.FLAG_ONE_SHOT) );			
					}
				}
			}

			c.close();
			// The helper is closed and released; a later call on this service creates it again.
			dbHelper.database.close();
			dbHelper = null;
		}
	}
	

	/**
	 * Opens the database and schedules the immunisation alarms
	 * @param startFrom 100 for all children, 101 for a single child
	 * @param childIdFromIntent id of the child when startFrom is 101
	 */
	public final void restoreAlarms(int startFrom, long childIdFromIntent) {
		// Recreates the helper if an earlier step released it, because scheduleImmunisationAlarms
		// needs an open database.
		if ( dbHelper != null ) { 
			dbHelper.open();
			scheduleImmunisationAlarms(startFrom, childIdFromIntent);
		} else {
			dbHelper = new ChildrenDatabase(this);
			dbHelper.open();
			scheduleImmunisationAlarms(startFrom, childIdFromIntent);
		}
	}
	

	
	/**
	 * startFrom 100 loads every child, 101 loads one child; any other value schedules nothing but
	 * still closes the database.
	 */
	public final void scheduleImmunisationAlarms(int startFrom, long childIdFromIntent) {
		Cursor c = null;
		switch ( startFrom ) {
			case 100:
				// restart from reboot - get all children
				c  = dbHelper.getChildren();
				break;
			case 101:
				// run from new nedication entry - get child with id
				c =	dbHelper.getChild(childIdFromIntent);
				break;
		}
		if ( c != null ) {
		
			c.moveToFirst();
			while ( !c.isAfterLast() ) {
				int chId = c.getInt(c.getColumnIndexOrThrow( "_id" ));
				setUpChildNotifications( chId, c.getString(c.getColumnIndexOrThrow("name")));
				c.moveToNext();
			}
		}		
		if ( c != null )	c.close();
		dbHelper.database.close();
		dbHelper = null;
	}
	
	/**
	 * Schedules an alarm for each upcoming immunisation of a child
	 * @param chId id of the child
	 * @param name name of the child, shown in the notification text
	 */
	private void setUpChildNotifications( int chId, String name ) {
		//get all immunisations for that child
		Cursor dbCursor = dbHelper.getImmunisations(chId);
		
		if ( dbCursor != null ) {
			while(!dbCursor.isAfterLast()){
				long timestamp = -1;
				
				timestamp = dbCursor.getLong(dbCursor.getColumnIndexOrThrow("immunisation_alarm_time"));
				

				if ( System.currentTimeMillis() < timestamp ) {
					Intent intent = new Intent( getApplicationContext(), CPAlarmReceiver.class );
					intent.putExtra("title", getResources().getString(R.string.notification_title));
					// text depends on the age in months at which the immunisation is due
					String periodText;
					switch ( dbCursor.getInt(dbCursor.getColumnIndexOrThrow("period_start_time")) ) {
						case 0:
						case 132:
						case 144:
						case 156:
						case 204:
							periodText = getResources().getString(R.string.immun_dialog_need_1);
							break;
						case 2:
						case 3:
						case 4:
						case 12:
						case 13:
						case 40:
						case 48:
							periodText = getResources().getString(R.string.immun_dialog_need_2);
							break;
						case 6:
							periodText = getResources().getString(R.string.immun_dialog_need_3);
							break;
						default:
							// An age that matches none of the listed months leaves the text as the
							// name followed by "null".
							periodText = null;
							break;
					}
					intent.putExtra("text", name + " " + periodText);
					intent.putExtra("notifiid", (int)timestamp);
					intent.putExtra("notiichildid", chId);
					intent.putExtra("immunisationposition", dbCursor.getPosition());
					intent.putExtra("type", 2);
					// The request code is the truncated timestamp plus the child id;
					// cancelChildAlarms rebuilds the same sum to cancel it.
					PendingIntent pintent = PendingIntent.getBroadcast( getApplicationContext(), (int)timestamp + chId, intent, PendingIntent.FLAG_ONE_SHOT );
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					am.set( AlarmManager.RTC_WAKEUP, Utils.hmsToTimestamp( 8, 0, 0) + timestamp, pintent );
					startService(intent);
				}
				dbCursor.moveToNext();		
			}
			
			if(dbCursor.isAfterLast()) dbCursor.close();
		}
		
	}
	
	/**
	 * Cancels all immunisation alarms of a child and deletes its immunisations.
	 * Creates the database helper again when an earlier command released it.
	 * @param chId id of the child
	 */
	public final void cancelChildAlarms( long chId ) {
		Cursor c;
		if ( dbHelper == null ) {
			dbHelper = new ChildrenDatabase(this);
		}
		if ( dbHelper != null ) {
			dbHelper.open();
		
			c = dbHelper.getImmunisations(chId);

			while ( !c.isAfterLast() ) {
					
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				int id = (int)c.getLong(c.getColumnIndexOrThrow("immunisation_alarm_time")) + (int)chId;
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id , new Intent( getApplicationContext(), CPAlarmReceiver.class ), PendingIntent.FLAG_ONE_SHOT);
				am.cancel( pendingIntent );
				pendingIntent.cancel();
				c.moveToNext();
			}
			if(c.isAfterLast()) c.close();
			dbHelper.database.delete("immunisation", "child_id = " + chId, null);
			dbHelper.database.close();
			
		    
		    dbHelper = null;
		}
	}
	
	/**
	 * Gender 0 and 1 select schedules 0 and 1; any other value, including -1, selects schedule 2.
	 */
	public final ArrayList<ImmunisationEntry> loadSchedule(int gender) {
		
		int schedule = 2;
		switch (gender) {
			
		case 0:
			schedule = 0;
			break;
			
		case 1:
			schedule = 1;
			break;
		default:
			schedule = 2;
			break;
			}
		DataStore.getInstance(this);
		return DataStore.filterImmunisations( DataStore.getInstance(this).getImmunisations(), schedule);
		
	}
	
}
