/*
 * Acts on a Yes answer from a choice dialog opened by DosageDiaryDetail, such as the end-reminder
 * prompt. It looks up the diary row for the current child and product and clears the
 * currently_dosed flag on matching event rows. It then closes the database, asks CPAlarmService
 * for notification code 7 for the child, and tells the detail listener it was dismissed and saved.
 * A No answer changes nothing.
 */
package com.jwt.calpol.details;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.news.CPAlarmService;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpolireland.R;

final class DosageDialogActionListener implements GenericDialogFragment.ChoiceListener {
  private DosageDiaryDetail owner;

  DosageDialogActionListener(DosageDiaryDetail instance) {
    owner = instance;
  }

  @Override
  public final void onYes() {
    owner.database.open();
    // owner.dosage.id holds the child id and owner.dosage.childId the product id, as set in
    // DosageDiaryDetail.bind; the row is read only for its drug_id.
    Cursor cursor = owner.database.getDosageDiary(owner.dosage.id, owner.dosage.childId);
    if (cursor.moveToFirst()) {
      ChildrenDatabase database = owner.database;
      long drugId = cursor.getLong(cursor.getColumnIndexOrThrow("drug_id"));
      String doseStatement = owner.context.getResources().getString(R.string.dosage_diary_dbValue_no);
      // Marks every event of this child for this drug id as no longer dosed, not just the first
      // row the cursor returned; other children's doses stay.
      String where = "drug_id = " + drugId;
      ContentValues values = new ContentValues();
      values.put("currently_dosed", doseStatement);
      database.database.update("event", values, where + " AND child_id = ?", new String[] { String.valueOf(owner.dosage.id) });
    }
    cursor.close();
    owner.database.database.close();
    Intent myIntent = new Intent(owner.context, CPAlarmService.class);
    myIntent.putExtra("serviceNotification", 7);
    myIntent.putExtra("serviceNotificationChildId", Settings.getInstance(owner.context).getId());
    owner.context.startService(myIntent);
    if (owner.listener != null) {
      owner.listener.onDismissed();
      owner.listener.onSaved();
    }
  }

  @Override
  public final void onNo() {
  }
}
