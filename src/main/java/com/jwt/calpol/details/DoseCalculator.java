package com.jwt.calpol.details;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Settings;

/**
 * Works out when a child may next be given a product and whether it clashes with other products
 * given recently, reading dose history from ChildrenDatabase.
 */
public final class DoseCalculator {
	
	private Context context;
	
	public DoseCalculator(Context context){
		
		this.context = context;
	}
	
	
	/**
	 * Returns the earliest time in epoch millis for the next dose of prod. 0 means no wait, and it
	 * is also returned when prod.canDose is 0 or no dosage rule fits the age, so callers cannot
	 * tell "free to dose" from "never dose" by this value alone.
	 */
	public final long nextSafeDoseTime(long childId, long ageInMillis,  com.jwt.calpol.data.Product prod) {
		
		Cursor cursor;
		long timeMillis = 0;
		
		Log.d("nextSafeDose","product id = " + prod.id);
		if (prod.canDose == 0){
			//can never dose it!
		}
		else{
			ChildrenDatabase database = new ChildrenDatabase(context);
			database.open();

			cursor = database.getRecentDosages(childId, prod.id);
			com.jwt.calpol.data.DosageRule productDoseObject = DataStore.getInstance(context).findDosage(prod,  ageInMillis);
			if (productDoseObject == null)
			{
				//no dosage rule for this age, cannot dose this yet!
				cursor.close();
				database.database.close();
			}
			else
			{
				Log.d("nextSafeDose","cursor count " + cursor.getCount());
				Log.d("product dosage times","" + productDoseObject.times);
				// This loop only logs; it moves the cursor, so each branch below repositions it
				// before reading.
				for (int ii = 0; ii < cursor.getCount(); ii++)
				{
					cursor.moveToPosition(ii);
					Log.d("cursor item = " + ii, " timestamp = " + cursor.getLong(cursor.getColumnIndex("time")));
					Log.d("timestamp difference = ", "" + (System.currentTimeMillis() - cursor.getLong(cursor.getColumnIndex("time"))));
				}
				
				// Once the count reaches the daily limit, the block runs 24 hours from the dose at
				// index times-1. With times 4, that is the fourth entry. The entry is then the
				// oldest counted dose only if getRecentDosages returns newest first.
				if (cursor.getCount() >= productDoseObject.times)
				{
					//the child has had the maximum no. of doses. Block this dose for 24 hours from the last counted dose.
					cursor.moveToPosition(productDoseObject.times -1);
					timeMillis = android.support.v4.a.Utils.hmsToTimestamp(24, 0, 0) + cursor.getLong(cursor.getColumnIndex("time"));
				}
				else if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					// Under the limit, the wait is interval hours after the first row. For
					// example, interval 4 with the first row at 10:00 gives 14:00. The fraction is
					// dropped, so 4.5 hours counts as 4.
					timeMillis = android.support.v4.a.Utils.hmsToTimestamp((long) productDoseObject.interval, 0, 0) + cursor.getLong(cursor.getColumnIndex("time"));
				}
				cursor.close();
				database.database.close();
				
				// Integer division plus one rounds the remaining hours up for the log, and is only
				// approximate.
				Log.d("nextSafeDose","in hours returned " + (((timeMillis - System.currentTimeMillis()) / 3600000L) + 1)); 
			}
		}
	
		return timeMillis;
	}


	public final boolean isDoseAllowed(long currentTime, long ageInMillis,com.jwt.calpol.data.Product prod) {
		
		boolean retval = false;
		
		// The first argument is passed as the child id to nextSafeDoseTime, whatever its name says
		// here. A result of 0 always passes.
		retval = (System.currentTimeMillis() - nextSafeDoseTime(currentTime,ageInMillis, prod)) >= 0;
		
		return retval;
	}
	
	
	
	/**
	 * Determines if this product has a conflict with another product recently dosed to the child.
	 * @param id is the child id
	 * @param prod is the product to check
	 * @return true if the product can not be dosed together with a current dose
	 */
	public final boolean hasConflictingDose(long id, com.jwt.calpol.data.Product prod) {
		
		boolean retval = false;
		
		ChildrenDatabase childrenDatabase = new ChildrenDatabase(context);
		childrenDatabase.open();
		Cursor cursor = childrenDatabase.getCurrentDosages(id);
		Log.d("last active dosage for child", "items count total " + cursor.getCount());
	
		
		// Returns true only when some other product given within its own interval has relationship
		// code 0 with prod. If prod itself is in the current dosages, the method returns false
		// straight away.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				
				if (cursor.getLong(cursor.getColumnIndex("drug_id")) == prod.id){
					
					cursor.close();
					childrenDatabase.database.close();
					return false;
				}
			}while (cursor.moveToNext());
			// A second pass over the same rows, rewound after the check for the same product.
			cursor.moveToFirst();
			
			do{
				//get the product details for the item in the cursor
				long drugID = cursor.getLong(cursor.getColumnIndex("drug_id"));
				com.jwt.calpol.data.Product existingProduct = DataStore.getInstance(context).findProductById(drugID,DataStore.getInstance(context).getProducts());
				
				//get the interval for this drug (in hours)
				com.jwt.calpol.data.DosageRule dosage = DataStore.getInstance(context).findDosage(existingProduct, Settings.getInstance(context).getAgeInMillis());
				// The default of 4 hours is used when no dosage rule matches the saved age.
				float intervalInHours = 4;
				if (dosage != null)
				{
					intervalInHours = dosage.interval;
				} 
				
				// Each product's recency window is its own interval, not the interval of prod.
				if ((System.currentTimeMillis() - cursor.getLong(cursor.getColumnIndex("time"))) <= android.support.v4.a.Utils.hmsToTimestamp((long)intervalInHours, 0, 0)){
						
					// Codes 1 and 2 and unknown values all allow dosing. Only 0 blocks it.
					switch (DataStore.getInstance(context).getDosage(prod.id, existingProduct.id))
					{
					case 0:
						//can NOT dose together
						retval = true;
						Log.d("CAN NOT dose together", "id1 = " + prod.id + "  id2 =" + existingProduct.id);
						break;
					case 1:
						//can dose together
						retval = false;
						Log.d("CAN dose together", "id1 = " + prod.id + "  id2 =" + existingProduct.id);
						break;
					case 2:
						retval = false;
						Log.d("CAN dose together SPECIAL", "id1 = " + prod.id + "  id2 =" + existingProduct.id);
						break;
					default:
						retval = false;
						Log.d("relationship UNDEFINED dosing permitted", "id1 = " + prod.id + "  id2 =" + existingProduct.id);
						break;
					}
					
				}
				else
				{
					retval = false;
				}
				if (retval)
				{
					cursor.close();
					childrenDatabase.database.close();
					return retval;
				}	
			}while (cursor.moveToNext());
			
		}
		cursor.close();
		childrenDatabase.database.close();
		return retval;

	}
	
}
