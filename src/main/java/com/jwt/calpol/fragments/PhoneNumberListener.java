/*
 * Listener for an edit dialog taking a doctor's phone number: on confirm it saves the number for
 * the current child in both the children table and Settings, then opens the dialer with it; on
 * cancel it only hides the keyboard.
 */
package com.jwt.calpol.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpol.views.EditTextPlus;

final class PhoneNumberListener implements GenericDialogFragment.EditDialogListener {
    private ImmunisationOverviewFragment owner;
    private GenericDialogFragment dialog;

    PhoneNumberListener(ImmunisationOverviewFragment owner, GenericDialogFragment manageDialog) {
        this.owner = owner;
        this.dialog = manageDialog;
    }

    public final void onEditCancel() {
        this.dialog.hideKeyboard();
    }

    public final void onEditConfirm(EditTextPlus editView) {
        ChildrenDatabase childrenDb = new ChildrenDatabase(owner.getActivity());
        childrenDb.open();

        long childId = Settings.getInstance(owner.getActivity()).getId();
        String docPhone = editView.getText().toString();
        ContentValues values = new ContentValues();
        values.put("doc_phone", docPhone);
        (childrenDb.database).update("children", values, "_id = " + childId, null);
        childrenDb.database.close();
        Settings.getInstance(owner.getActivity()).setDocPhone(editView.getText().toString());

        Intent intent = new Intent("android.intent.action.DIAL");
        // Empty text still opens the dialer, with a bare "tel:" URI.
        intent.setData(Uri.parse("tel:" + editView.getText().toString()));
        owner.startActivity(intent);
    }
}
