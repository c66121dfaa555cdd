/*
 * Shows at most one dialog: for the first vaccine in the child's gender-filtered schedule whose
 * due time passed less than a month ago. A vaccine's due time is the stored age setting plus that
 * entry's age in months. Dialog choices reach the ReminderCallback through ReminderDialogListener,
 * which reads selectedIndex. If no reminder is shown, onMoreInfo is called at once instead.
 */
package com.jwt.calpol.news;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class ImmunisationReminder {

	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * Index into the filtered vaccine list of the entry shown in the dialog; onYes passes it to
	 * onItemChosen, and it stays 0 when nothing is shown.
	 */
	int selectedIndex = 0;

	
	public ImmunisationReminder(Context context, FragmentManager fragmentManager, ReminderCallback listener)	{
		
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.listener = listener;
		
		// The listener is stored before this check because showDueReminders can call onMoreInfo
		// synchronously; with notifications off nothing is shown and no callback is made at all.
		if (Settings.getInstance(context).isImmunisationNotifications()) {	
			showDueReminders();
		}
	}
	
	ReminderCallback listener = null;
	
	public interface ReminderCallback {
		void onItemChosen(int position);
		void onMoreInfo();
		void onDismissed();
	}
	
	private void showDueReminders() {
		String stringMessage = null;
		
		boolean showOK = false;
		for (int x = 0; x < getVaccineList().size(); x++) {
			
			if (System.currentTimeMillis() > getDueTimeMillis(x)) { // vaccine is already due
				
				long currentTime = System.currentTimeMillis();
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(getDueTimeMillis(x));
				// Example: a vaccine due on 15 March has a window ending 15 April, so a check on
				// 20 March shows the dialog and one on 16 April does not.
				cal.add(Calendar.MONTH, 1); // 1 month after due date
				
				long oneMonthAfter = cal.getTimeInMillis(); //  vaccine due timestamp + 1 month
							
				// Only the first vaccine still within its month gets a dialog
				if (currentTime < oneMonthAfter && !showOK) {
					
					// Dialog entries in order are the vaccine title, the message (null for ages
					// missing from the switch below), the more-info label and the OK label.
					ArrayList<String> titles = new ArrayList<String>();
					getVaccineList().get(x);
					selectedIndex = x;
					titles.add(getVaccineList().get(x).title);
					int messageId;
					// Message depending on the vaccine's age in months
					switch (getVaccineList().get(x).age) {
						case 0: //Newborn
							messageId = R.string.immun_dialog_need_1;
							break;
						case 2: //2 months
							messageId = R.string.immun_dialog_need_2;
							break;
						case 3: //3 months
							messageId = R.string.immun_dialog_need_2;
							break;
						case 4: //4 months
							messageId = R.string.immun_dialog_need_2;
							break;
						case 6: //6 months
							messageId = R.string.immun_dialog_need_3;
							break;
						case 12: //1 year
							messageId = R.string.immun_dialog_need_2;
							break;
						case 13: //1 year + 1 month
							messageId = R.string.immun_dialog_need_2;
							break;
						case 40: //3 years + 4 months
							messageId = R.string.immun_dialog_need_2;
							break;
						case 48:  //4 years
							messageId = R.string.immun_dialog_need_2;
							break;
						case 132: //11 years
							messageId = R.string.immun_dialog_need_1;
							break;
						case 144: //12 years
							messageId = R.string.immun_dialog_need_1;
							break;
						case 156: //13 years
							messageId = R.string.immun_dialog_need_2;
							break;
						case 204: //17 years
							messageId = R.string.immun_dialog_need_1;
							break;
						default:
							messageId = 0;
							break;
					}
					if (messageId != 0) {
						stringMessage = Settings.getInstance(context).getName() + " " + context.getResources().getString(messageId);	
					} else {
						stringMessage = null;
					}
					titles.add(stringMessage);
					
					titles.add(context.getResources().getString(R.string.immun_dialog_more)); 
					titles.add(context.getResources().getString(R.string.ok)); 
					
					GenericDialogFragment df = GenericDialogFragment.newInstance(202, titles, context.getResources().getString(R.string.dialog_no_child_title), 0);
					df.setChoiceListener(new ReminderDialogListener(this));
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.add(df, null);
					// commitAllowingStateLoss lets the dialog be added even after the host has
					// saved its state, though such a transaction is not kept if that state is
					// restored.
					ft.commitAllowingStateLoss();
					
					showOK = true; 
				}
				
			} 

		}
		
		if (!showOK) {
			// No reminder shown, trigger the "more"
			listener.onMoreInfo();
		}
		
	}

	private long getDueTimeMillis(int position) {
		ArrayList<ImmunisationEntry> vaccineList = getVaccineList();
		
		Calendar cal = Calendar.getInstance();
		// The age setting is used as a start time in milliseconds; adding an entry age of 2 months
		// to 10 January gives a due time of 10 March.
		cal.setTimeInMillis(Settings.getInstance(context).getAge());
		
		cal.add(Calendar.MONTH, vaccineList.get(position).age); 
		
		return cal.getTimeInMillis();
	}
	
	
    private ArrayList<ImmunisationEntry> getVaccineList() {
    	// Gender settings 0 and 1 pass through to the filter, and any other stored value becomes
    	// 2.
    	int gender = 2;
    	int mode = Settings.getInstance(context).getGender();
    	
    	if (mode == 1 || mode == 0) {
    		gender = mode;
    	}
    	
		DataStore.getInstance(context);
		return DataStore.filterImmunisations(DataStore.getInstance(context).getImmunisations(), gender);

    }		

}
