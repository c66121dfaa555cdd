/*
 * Handles clicks on the immunisation overview's buttons for the entry at the fragment's
 * currentPosition. The reminder and top buttons act on the label text of immun_set_reminder: the
 * "done in the past" label records a completion state in the immunisation table, and the "set
 * reminder" label hands off to the fragment's setReminder. The call-doctor button dials the stored
 * number or first asks for one in a dialog. The history button opens the immunisation history
 * screen. The listener reads and writes the fragment's actionsDisabled, currentPosition and
 * immunisationCursor fields.
 */
package com.jwt.calpol.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jwt.calpol.activity.CPHistoryImmunisationActivity;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Immunisation;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

final class ImmunisationActionListener implements View.OnClickListener
{
    
    private ImmunisationOverviewFragment fragment;
    /**
     * This is the layout that holds the immun_set_reminder label, which can differ from the
     * clicked view passed to onClick.
     */
    private View view;
    
    ImmunisationActionListener(ImmunisationOverviewFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }
    
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            // Both buttons share this branch, and the label in this.view decides the action, not
            // which button was pressed.
            case R.id.immun_set_reminder:
            case R.id.top_button:
                // While the fragment has actions disabled, neither reminder action runs.
                if (!this.fragment.actionsDisabled)
                {
                    final String label = ((TextView) this.view
                            .findViewById(R.id.immun_set_reminder)).getText().toString();
                    if (label
                            .equals(this.fragment.getString(R.string.immunisation_done_in_the_past)))
                    {
                        final ArrayList<ImmunisationEntry> entries = DataStore
                                .getImmunisationsForUser(this.fragment.getActivity());
                        final long childId = Settings.getInstance(this.fragment.getActivity())
                                .getId();
                        // currentPosition must be a valid index into the list from
                        // getImmunisationsForUser, or get throws IndexOutOfBoundsException.
                        final long immunisationId = entries.get(this.fragment.currentPosition).id;
                        final ChildrenDatabase dbCH = new ChildrenDatabase(
                                this.fragment.getActivity());
                        dbCH.open();
                        // The cursor is stored on the fragment, so it outlives this click.
                        this.fragment.immunisationCursor = dbCH.getImmunisation(childId, immunisationId);
                        final StringBuilder builder = new StringBuilder();
                        builder.append("Drug Id:");
                        builder.append(entries.get(this.fragment.currentPosition).id);

                        if (this.fragment.immunisationCursor != null)
                        {
                            // An existing record has its state cycled below; with no record, one
                            // is inserted in the else branch.
                            if (this.fragment.immunisationCursor.getCount() > 0
                                    && this.fragment.immunisationCursor.moveToFirst())
                            {
                                // The query and the update use the same filter, so the update
                                // writes to the rows just read.
                                final String selection = "child_id = " + childId
                                        + " AND immunisation_id = " + immunisationId;
                                final Cursor tempCursor = dbCH.database.query("immunisation",
                                        new String[]
                                        {
                                                "_id", "child_id", "is_completed"
                                        }, selection, null, null, null, null);
                                if (tempCursor != null)
                                {
                                    tempCursor.moveToFirst();
                                }
                                
                                // cycle the stored completion state
                                int completionState = 1;
                                // On an empty result moveToFirst is false and completionState
                                // stays 1.
                                if ((tempCursor != null) && tempCursor.moveToFirst())
                                {
                                    final int currentState = tempCursor
                                            .getInt(tempCursor
                                                    .getColumnIndex("is_completed"));
                                    
                                    // The cycle is 0 to 1, 1 to 2 and 2 to 1, and any other value
                                    // is written back unchanged. After the first completion the
                                    // state therefore alternates between 1 and 2 and never returns
                                    // to 0.
                                    switch (currentState)
                                    {
                                        case 0:
                                            completionState = 1;
                                            break;
                                        
                                        case 1:
                                            completionState = 2;
                                            break;
                                        
                                        case 2:
                                            completionState = 1;
                                            break;
                                        
                                        default:
                                            completionState = currentState;
                                            break;
                                    }
                                }
                                if (tempCursor != null)
                                {
                                    tempCursor.close();
                                }
                                final ContentValues values = new ContentValues();
                                values.put("is_completed", Integer.valueOf(completionState));
                                // Every row matching this child and immunisation gets the new
                                // state.
                                dbCH.database.update("immunisation", values, selection, null);
                            }
                            else
                            {
                                // The first completion stores state 1, the same value a stored 0
                                // would move to. It also submits a reminder for the entry, which
                                // the update path does not do.
                                final Immunisation immunisation = new Immunisation();
                                immunisation.childId = Settings.getInstance(
                                        this.fragment.getActivity()).getId();
                                immunisation.isCompleted = 1;
                                immunisation.immunisationId = entries.get(this.fragment.currentPosition).id;
                                dbCH.insertImmunisation(immunisation);
                                this.fragment.submitReminder(entries.get(this.fragment.currentPosition));
                            }
                            // The fragment's state is only refreshed when getImmunisation returned
                            // a cursor. When it returned null, nothing is written here, but the
                            // database is still closed below.
                            this.fragment.refreshCompletionState();
                        }
                        dbCH.database.close();
                    }
                    // This is a separate check rather than an else, so after the block above it
                    // runs as well, but it acts only when the label matches this second string.
                    if (label
                            .equals(this.fragment.getString(R.string.immunisation_setreminder)))
                    {
                        this.fragment.setReminder();
                    }
                }
                break;
            case R.id.immun_call_doctor:
                // When no doctor's number is stored, the user is asked for one, and the dial step
                // does not run.
                if (Settings.getInstance(this.fragment.getActivity()).getDocPhone()
                        .equalsIgnoreCase(""))
                {
                    // no doctor's number stored yet: ask for one
                    final ArrayList<String> strings = new ArrayList<String>();
                    strings.add(this.fragment.getResources().getString(R.string.dialog_addphone_title));
                    strings.add(this.fragment.getResources().getString(R.string.ok));
                    strings.add(this.fragment.getResources().getString(R.string.cancel));
                    // The strings are passed in the order title, OK, cancel. PhoneNumberListener
                    // receives the number the user enters in the dialog.
                    final GenericDialogFragment dialog = GenericDialogFragment.newInstance(203, strings,
                            this.fragment.getResources().getString(R.string.dialog_addphone_title), 0);
                    dialog.setEditListener(new PhoneNumberListener(this.fragment, dialog));
                    dialog.show(this.fragment.getActivity().getSupportFragmentManager(),
                            "NO_PHONENUMBER_ADDED_DIALOG");
                }
                else
                {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    final Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"
                            + Settings.getInstance(this.fragment.getActivity()).getDocPhone()));
                    this.fragment.startActivity(intent);
                }
                break;
            case R.id.immun_jump_to_history:
                final Intent intent = new Intent(v.getContext(), CPHistoryImmunisationActivity.class);
                this.fragment.startActivity(intent);
        }
    }
}
