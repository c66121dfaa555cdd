/*
 * Fills the main content box for the activity's current contentMode, after first updating which
 * content views are visible. Modes 0 to 8 each set a title. Modes 0, 4 and 6 leave the remaining
 * fields to summary methods; the others set fixed string resources. Mode 8 also resets the text's
 * click handling and offers an update link when an update is available. Any other mode gets only
 * the visibility update.
 */
package com.jwt.calpol;

import com.jwt.calpolireland.R;

final class ContentBoxUpdater implements Runnable {

    final MainActivity activity;

    ContentBoxUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        
        // Runs for every mode, including values with no case below.
        activity.updateContentVisibility();

        switch (activity.contentMode) {
            
            case 0:

                activity.contentTitle.setText(R.string.main_content_box_history_title);
                // The subtitle and text for history come from showHistorySummary, not from this
                // method.
                MainActivity.showHistorySummary(activity);
                break;

            case 1:

                activity.contentTitle.setText(R.string.main_content_box_immunisation_title);
                // The empty subtitle clears any subtitle a previous mode left in the same view.
                activity.contentSubtitle.setText("");
                activity.contentText.setText(R.string.main_content_box_immunisation_content);
                break;

            case 2:

                activity.contentTitle.setText(R.string.main_content_box_find_my_nearest_title);
                activity.contentSubtitle.setText("");
                activity.contentText.setText(R.string.main_content_box_find_my_nearest_content);
                break;

            case 3:

                activity.contentTitle.setText(R.string.main_content_box_symptom_checker_title);
                activity.contentSubtitle.setText(R.string.main_content_box_symptom_checker_subtitle);
                activity.contentText.setText(R.string.main_content_box_symptom_checker_content);
                break;

            case 4:

                activity.contentTitle.setText(R.string.main_content_box_dosage_diary_title);
                // This case sets no subtitle or text itself; those are left to showDosageSummary.
                MainActivity.showDosageSummary(activity);
                break;

            case 5:

                activity.contentTitle.setText(R.string.main_content_box_soothers_title);
                activity.contentSubtitle.setText("");
                activity.contentText.setText(R.string.main_content_box_soothers_content);
                break;

            case 6:

                activity.contentTitle.setText(R.string.main_content_box_temperature_tracker_title);
                // As with mode 4, only the title is set here and the summary method fills the
                // rest.
                activity.showTemperatureSummary();
                break;

            case 7:

                activity.contentTitle.setText(R.string.main_content_box_products_title);
                activity.contentSubtitle.setText("");
                activity.contentText.setText(R.string.main_content_box_products_content);
                break;

            case 8:

                activity.contentTitle.setText(R.string.main_content_box_settings_title);
                activity.contentSubtitle.setText("");
                activity.contentText.setText(R.string.main_content_box_settings_content);
                // Clickability and the listener are cleared on every pass, so a link set by an
                // earlier pass does not remain once no update is reported.
                activity.contentText.setClickable(false);
                activity.contentText.setOnClickListener(null);

                // A null checker counts as no update, so the plain settings text stays.
                if (activity.appStatusChecker != null && activity.appStatusChecker.isUpdateAvailable()) {
                    activity.contentText.setText(R.string.main_content_box_settings_content_update);
                    activity.contentText.setClickable(true);
                    // The listener is given this updater and reaches the activity through it.
                    activity.contentText.setOnClickListener(new UpdateClickListener(this));
                }
                break;
        }
    }
}
