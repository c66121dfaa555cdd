package com.jwt.calpol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jwt.calpol.news.CPAlarmService;
import com.jwt.calpol.data.ChildrenDatabase;

import java.io.File;

/**
 * Deletes the shown child when the confirm button of the delete dialog is pressed. It first sends
 * CPAlarmService the child id with notification code 6, then removes the photo file, the child's
 * row and its events. It then returns OK with return-status 2002, dismisses the dialog and
 * finishes the detail screen.
 */
final class DeleteChildListener implements
		View.OnClickListener {
	private CPChildDetailActivity activity;
	private Dialog dialog;

	DeleteChildListener(CPChildDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

    	Intent serviceIntent = new Intent(activity, CPAlarmService.class);
    	serviceIntent.putExtra("serviceNotificationChildId", activity.childId);
    	serviceIntent.putExtra("serviceNotification", 6);
    	// The service request is sent before the database rows are removed. The service receives
    	// only the child id in the intent.
    	activity.startService(serviceIntent);
    	
    	// An empty photoPath means no photo is stored, so there is no file to delete.
    	if (!activity.child.photoPath.equals("")) {
            File imageFile = new File(activity.child.photoPath);
            imageFile.delete();
    	}
		ChildrenDatabase db = new ChildrenDatabase(activity);
		db.open();
		db.database.delete("children", "_id = " + activity.childId, null);
		// Events are removed both through deleteEvents and by a direct delete on the "event" table
		// for this child id.
		db.deleteEvents(activity.childId);
		db.database.delete("event", "child_id = " + activity.childId, null);
		db.database.close();
		
        Intent intentResult = new Intent();
        intentResult.putExtra("return-status", 2002);
		// -1 is the value of Activity.RESULT_OK. The caller reads "return-status" 2002 from the
		// intent.
		activity.setResult(-1, intentResult);
		dialog.dismiss();
        activity.finish();
	}
}
