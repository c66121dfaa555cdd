/*
 * Sends clicks on the three buttons of DosageDiaryDetail to dialogs. The set button's tag, written
 * by setViewState, picks the step: "dosage" offers the product's doses with the age-matched one
 * preselected (intent 101), "time" opens the time dialog (102), and "reminder" offers three
 * reminder lengths (103). Each of these three also sends an analytics event with gender and birth
 * year. The edit-timer button offers the same reminder lengths, and the end-dosing button asks a
 * Yes/No question (202) that DosageDialogActionListener.onYes acts on.
 */
package com.jwt.calpol.details;

import android.support.v4.a.Utils;
import android.view.View;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.analytics.AnalyticsParam;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Settings;
import com.jwt.calpolireland.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

final class DosageDiaryClickListener implements View.OnClickListener {
  private DosageDiaryDetail owner;

  DosageDiaryClickListener(DosageDiaryDetail instance) {
    owner = instance;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      // "SET TIME" BUTTON AND "SET MEDICINE REMINDER" BUTTON
      case R.id.dosage_diary_detail_setbutton:
        // Tags are set in DosageDiaryDetail.setViewState: state 1 gives "dosage", state 2 gives
        // "time" and state 3 gives "reminder".
        String clickedButton = (String) owner.setButton.getTag();
        if (clickedButton.equals("time")) {
          owner.showChoiceDialog(owner.fragmentManager, 102, null, "", 0);
          String gender = "";
          // A gender of 0 is reported as Male and any other value as Female.
          if (Settings.getInstance(owner.context).getGender() == 0) {
            gender = "Male";
          } else {
            gender = "Female";
          }
          // Only the year of the stored age value is sent as ma.yob.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
          Analytics.trackActionWithParams("dosage add",
              AnalyticsParam.toMap(
                  new AnalyticsParam("ma.gender", gender),
                  new AnalyticsParam("ma.yob",
                      sdf.format(Settings.getInstance(owner.context).getAge())),
                  new AnalyticsParam("ma.dos.prod", owner.product.subtitle),
                  new AnalyticsParam("ma.dos.add", "ma.dos.add")
              )
          );
        }
        if (clickedButton.equals("reminder")) {
          ArrayList<String> list = new ArrayList<String>();
          DataStore.getInstance(owner.context);
          float dosagePeriod = DataStore.findDosage(owner.product,
                  Settings.getInstance(owner.context).getAgeInMillis()).interval;
          DoseCalculator doseCalculator = new DoseCalculator(owner.context);
          // Gives the hours until the next safe dose: the milliseconds from now are
          // integer-divided by 3,600,000 and then 1 is added. So 2.5 hours (9,000,000 ms) gives 3,
          // and a time already passed gives at most 1.
          long soonestAllowedDosePeriod = doseCalculator.nextSafeDoseTime(
                  Settings.getInstance(owner.context).getId(),
                  Settings.getInstance(owner.context).getAgeInMillis(), owner.product)
              - System.currentTimeMillis();
          soonestAllowedDosePeriod = soonestAllowedDosePeriod / (1000 * 60 * 60) + 1;
          // The first offer is the larger of the truncated dosing interval and that wait. An
          // interval of 4.0 with a wait of 3 offers 4.0, 5.0 and 6.0 hours, while a wait of 7
          // offers 7.0, 8.0 and 9.0.
          if (soonestAllowedDosePeriod > (long) dosagePeriod) {
            dosagePeriod = (float) soonestAllowedDosePeriod;
          }
          // Each entry is the float followed by " hours", the form that DosageDialogValueListener
          // strips back to a number for intent 103.
          for (int i = 0; i < 3; i++) {
            list.add(String.valueOf(dosagePeriod) + " hours");
            dosagePeriod++;
          }

          owner.showChoiceDialog(owner.fragmentManager, 103, list, "", 0);
          String gender = "";
          if (Settings.getInstance(owner.context).getGender() == 0) {
            gender = "Male";
          } else {
            gender = "Female";
          }
          SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
          Analytics.trackActionWithParams("dosage reminder",
              AnalyticsParam.toMap(
                  new AnalyticsParam("ma.gender", gender),
                  new AnalyticsParam("ma.yob",
                      sdf2.format(Settings.getInstance(owner.context).getAge())),
                  new AnalyticsParam("ma.dos.prod", owner.product.subtitle),
                  new AnalyticsParam("ma.dos.rem", "ma.dos.rem")
              )
          );
        }
        if (clickedButton.equals("dosage")) {
          // Only the first dosage band is checked for a dose; without one, no dialog opens and no
          // analytics event is sent.
          if (owner.product.dosages[0].dose != null) {
            ArrayList<String> list = new ArrayList<String>();
            String dosage = "";
            // Drops a dose only when it equals the one just before it, so "2.5ml", "2.5ml", "5ml"
            // lists as "2.5ml", "5ml".
            for (int i = 0; i < owner.product.dosages.length; i++) {
              String canDose = owner.product.dosages[i].dose;
              if (!canDose.equals(dosage)) {
                list.add(canDose);
              }
              dosage = owner.product.dosages[i].dose;
            }
            //when opening the dialog to select a dose amount we preselect the correct dose for the age of the child
            long age = Settings.getInstance(owner.view.getContext()).getAgeInMillis();
            int position = 0;
            String preselected = "";
            // The last band whose age range strictly contains the child's age wins; an age on a
            // boundary or outside every band leaves preselected empty and position at 0.
            for (int i = 0; i < owner.product.dosages.length; i++) {
              long startAge = Utils.ymdToTimestamp(0, Utils.getAgeInMonths(owner.product.dosages[i].from), 0);
              long endAge = Utils.ymdToTimestamp(0, Utils.getAgeInMonths(owner.product.dosages[i].to), 0);
              preselected = (age > startAge && age < endAge ? owner.product.dosages[i].dose : preselected);
            }
            // Position becomes the last list index whose text equals the preselected dose.
            for (int i = 0; i < list.size(); i++) {
              position = list.get(i).equals(preselected) ? i : position;
            }
            owner.showChoiceDialog(owner.fragmentManager, 101, list, "", position);
            String gender = "";
            if (Settings.getInstance(owner.context).getGender() == 0) {
              gender = "male";
            } else {
              gender = "female";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            Analytics.trackActionWithParams("dosage start",
                AnalyticsParam.toMap(
                    new AnalyticsParam("ma.gender", gender),
                    new AnalyticsParam("ma.yob",
                        sdf.format(Settings.getInstance(owner.context).getAge())),
                    new AnalyticsParam("ma.dos.start", "ma.dos.start")
                )
            );
          }
        }
        break;

      // ("EDIT REMINDER" BUTTON)
      case R.id.dosage_diary_detail_edittimerbutton:
        // Uses the same reminder-length calculation as the "reminder" tag above, but sends no
        // analytics event.
        ArrayList<String> list = new ArrayList<String>();
        DataStore.getInstance(owner.context);
        float dosagePeriod = DataStore.findDosage(owner.product, Settings.getInstance(owner.context).getAgeInMillis()).interval;
        DoseCalculator doseCalculator = new DoseCalculator(owner.context);
        long soonestAllowedDosePeriod = doseCalculator.nextSafeDoseTime(Settings.getInstance(owner.context).getId(), Settings.getInstance(owner.context).getAgeInMillis(), owner.product) - System.currentTimeMillis();
        soonestAllowedDosePeriod = soonestAllowedDosePeriod / (1000 * 60 * 60) + 1;
        if (soonestAllowedDosePeriod > (long) dosagePeriod) {
          dosagePeriod = (float) soonestAllowedDosePeriod;
        }
        for (int i = 0; i < 3; i ++) {
          list.add(String.valueOf(dosagePeriod) + " hours");
          dosagePeriod ++ ;
        }
        owner.showChoiceDialog(owner.fragmentManager, 103, list, "", 0);
        break;

      // ("END REMINDER" BUTTON)
      case R.id.dosage_diary_detail_enddosingbutton:
        // Title and content come first, then the Yes and No labels.
        ArrayList<String> listRemove = new ArrayList<String>();
        listRemove.add(0, owner.context.getResources().getString(R.string.dosage_diary_detail_dialogchoice1_title));
        listRemove.add(1, owner.context.getResources().getString(R.string.dosage_diary_detail_dialogchoice1_content));
        listRemove.add(owner.context.getResources().getString(R.string.yes));
        listRemove.add(owner.context.getResources().getString(R.string.no));
        owner.showChoiceDialog(owner.fragmentManager, 202, listRemove, "", 0);
        break;
    }
  }
}
