/*
 * Builds the detail screen for one CPSymptom, passed in the fragment arguments under "symptom". It
 * fills in the title and diagnosis text, then adds a title and one row per line for each treatment
 * description. It also adds one button per matching product, up to four disclaimer lines and the
 * diagnosis audio button. The product buttons open the product detail, and the audio button calls
 * back into trackSymptomView. Back and close both stop the audio first.
 */
package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.support.v4.a.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.analytics.AnalyticsParam;
import com.jwt.calpol.data.CPSymptom;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.CPButton;
import com.jwt.calpol.views.CPSoundButtonView;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class SymptomDetailFragment extends BaseFragment
{
  /**
   * Holds the products from the data store; the indices from findProductIndicesForSymptom point
   * into this array.
   */
  private Product[] products;
  private CPSymptom symptom = null;
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup root = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
    inflater.inflate(R.layout.symptom_checker_detail, (ViewGroup)root.findViewById(R.id.fragment_content_box));
    inflater.inflate(R.layout.sound_button_bottom, (ViewGroup)root.findViewById(R.id.fragment_bottom_box));
    // The arguments must contain a "symptom" parcelable, as SymptomItemClickListener sets; without
    // it, the field reads that follow throw.
    symptom = ((CPSymptom)getArguments().getParcelable("symptom"));
    // Logged as a view event with the symptom name, because trackSymptomView reads the symptom
    // when audioPlayed is false.
    trackSymptomView(false, symptom);
    TextViewPlus titleText = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_main_title);
    TextViewPlus descriptionText = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_diagnosis_description);
    titleText.setText(symptom.name);
    String description = symptom.diagnosisDescription;
    String bulletText = getResources().getString(R.string.bullet);
    // Bullet markup becomes a bullet character followed by a space
    description = description.replaceAll("</_bullet>", "").replaceAll("<_bullet>", bulletText + " ");
    descriptionText.setText(Utils.getBoldTextFromHtmlTags(description));
    Product[] loadedProducts = DataStore.getInstance(getActivity()).getProducts();
    products = loadedProducts;
    DataStore.getInstance(getActivity());
    // These are the indices of the products chosen for this symptom and the child's age in
    // milliseconds.
    ArrayList productIndices = DataStore.findProductIndicesForSymptom(Settings.getInstance(getActivity()).getAgeInMillis(), symptom, loadedProducts);
    int i = 0;
    while (i < symptom.treatmentDescriptions.length)
    {
      // Each newline-separated line of a treatment text becomes its own row under that treatment's
      // title.
      String[] lines = symptom.treatmentDescriptions[i].text.split("\n");
      LayoutInflater layoutInflater = LayoutInflater.from(root.getContext());
      View titleView = layoutInflater.inflate(R.layout.symptom_checker_syndrome_treatment_title, null);
      ((TextView)titleView.findViewById(R.id.symptom_checker_syndrome_detail_treatment_description_title)).setText(symptom.treatmentDescriptions[i].title);
      LinearLayout treatmentContainer = (LinearLayout)root.findViewById(R.id.symptom_checker_syndrome_detail_treatment_description_container);
      treatmentContainer.addView(titleView);
      for (int j = 0; j < lines.length; j++)
      {
        View itemView = layoutInflater.inflate(R.layout.symptom_checker_syndrome_treatment_item, null);
        RelativeLayout bulletContainer = (RelativeLayout)itemView.findViewById(R.id.bullet_container);
        treatmentContainer.addView(itemView);
        TextViewPlus itemText = (TextViewPlus)itemView.findViewById(R.id.symptom_checker_syndrome_deatil_treatment_description_content);
        // A line without a closing bullet tag is shown without the bullet marker.
        if (!lines[j].contains("</_bullet>")) {
          bulletContainer.setVisibility(View.GONE);
        }
        Utils.cleanAndSetTexts(itemText, lines[j], "<_bullet>", "</_bullet>");
      }
      i += 1;
    }
    LinearLayout buttonsContainer = (LinearLayout)root.findViewById(R.id.symptom_checker_syndrome_detail_buttons_container);
    for (i = 0; i < productIndices.size(); i++)
    {
      CPButton button = new CPButton(root.getContext());
      // The button text is the product title and subtitle joined by a space.
      button.setText(this.products[((Integer)productIndices.get(i)).intValue()].title + " " + this.products[((Integer)productIndices.get(i)).intValue()].subtitle);
      buttonsContainer.addView(button);
      // The listener keeps the list and this button's index, and looks up the product index only
      // when clicked.
      button.setOnClickListener(new SymptomButtonClickListener(this, productIndices, i));
    }
    // The heading above the product buttons is shown only when there is at least one product.
    if (productIndices.size() > 0) {
      ((TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_button_title)).setVisibility(View.VISIBLE);
    }
    TextViewPlus attention1 = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_attention1);
    TextViewPlus attention2 = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_attention2);
    TextViewPlus attention3 = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_attention3);
    TextViewPlus info = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_info);
    TextViewPlus company = (TextViewPlus)root.findViewById(R.id.symptom_checker_syndrome_detail_company);
    String disclaimer = symptom.diagnosisDisclaimer;
    String[] notes;
    // For example, a disclaimer of three lines fills attention2, attention3 and info, and company
    // is hidden.
    if (disclaimer.contains("\n")) {
      notes = disclaimer.split("\n");
    } else {
      notes = new String[] { disclaimer };
    }
    // attention1 is always hidden, and the first disclaimer line goes to attention2.
    attention1.setVisibility(View.GONE);
    // The second to fourth note lines are optional and their views are hidden when they are absent.
    Utils.cleanAndSetTexts(attention2, notes[0], "</bold>", "<bold>");
    if (notes.length > 1) {
      Utils.cleanAndSetTexts(attention3, notes[1], "</bold>", "<bold>");
    } else {
      attention3.setVisibility(View.GONE);
    }
    if (notes.length > 2) {
      Utils.cleanAndSetTexts(info, notes[2], "</bold>", "<bold>");
    } else {
      info.setVisibility(View.GONE);
    }
    if (notes.length > 3) {
      Utils.cleanAndSetTexts(company, notes[3], "</bold>", "<bold>");
    } else {
      company.setVisibility(View.GONE);
    }
    CPSoundButtonView soundButton = (CPSoundButtonView)root.findViewById(R.id.cPSoundButtonView1);
    soundButton.initialize();
    // The sound button is given the symptom's diagnosis audio.
    soundButton.setSound(symptom.diagnosisAudio);
    soundButton.setOnClickListener(new SymptomAudioClickListener(this));
    Analytics.trackScreenSection("symptom_checker", symptom.name, false);
    return root;
  }
  
  /**
   * Sends a "symptom checker" action with the gender, the year of birth and either an audio-play
   * flag or the symptom name. When audioPlayed is true, trackedSymptom is not read, so null is
   * accepted; otherwise it must be non-null. Gender code 0 maps to Male and any other value maps
   * to Female.
   */
  final void trackSymptomView(boolean audioPlayed, CPSymptom trackedSymptom)
  {
    String gender = Settings.getInstance(getActivity()).getGender() == 0 ? "Male" : "Female";
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    AnalyticsParam[] analyticsParams = new AnalyticsParam[3];
    analyticsParams[0] = new AnalyticsParam("ma.gender", gender);
    // getAge is formatted as a timestamp, so only its year, in the device's time zone, is sent.
    analyticsParams[1] = new AnalyticsParam("ma.yob", yearFormat.format(Long.valueOf(Settings.getInstance(getActivity()).getAge())));
    if (audioPlayed) {
      analyticsParams[2] = new AnalyticsParam("ma.audio.play", "ma.audio.play");
    } else {
      analyticsParams[2] = new AnalyticsParam("ma.symptom.title", trackedSymptom.name);
    }
    Analytics.trackActionWithParams("symptom checker", AnalyticsParam.toMap(analyticsParams));
  }
  
  @Override
  public final boolean onCloseRequested()
  {
    // Returns false after stopping the audio, which leaves the close itself to the caller.
    CPSoundButtonView soundButton = (CPSoundButtonView)getView().findViewById(R.id.cPSoundButtonView1);
    if (soundButton != null) {
      soundButton.stopSound();
    }
    return false;
  }
  
  @Override
  public final boolean onBackPressed()
  {
    CPSoundButtonView soundButton = (CPSoundButtonView)getView().findViewById(R.id.cPSoundButtonView1);
    if (soundButton != null) {
      soundButton.stopSound();
    }
    // Back pops this screen off the back stack here and returns true to report the press as
    // handled.
    getFragmentManager().popBackStack();
    return true;
  }
}
