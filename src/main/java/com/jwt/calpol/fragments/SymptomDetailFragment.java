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

/**
 * Shows one symptom: description, treatments, matching products, notes and an audio button.
 */
public final class SymptomDetailFragment extends BaseFragment
{
  private Product[] products;
  private CPSymptom symptom = null;
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    paramViewGroup = (ViewGroup)super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    paramLayoutInflater.inflate(R.layout.symptom_checker_detail, (ViewGroup)paramViewGroup.findViewById(R.id.fragment_content_box));
    paramLayoutInflater.inflate(R.layout.sound_button_bottom, (ViewGroup)paramViewGroup.findViewById(R.id.fragment_bottom_box));
    // Requires a "symptom" parcelable argument; without it the calls below throw.
    symptom = ((CPSymptom)getArguments().getParcelable("symptom"));
    trackSymptomView(false, symptom);
    TextViewPlus localTextViewPlus1 = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_main_title);
    TextViewPlus localTextViewPlus2 = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_diagnosis_description);
    localTextViewPlus1.setText(symptom.name);
    String str = symptom.diagnosisDescription;
    String localBullet = getResources().getString(R.string.bullet);
    // Bullet markup becomes a bullet character followed by a space
    str = str.replaceAll("</_bullet>", "").replaceAll("<_bullet>", localBullet + " ");
    localTextViewPlus2.setText(Utils.getBoldTextFromHtmlTags(str));
    Product[] arrayOfProduct1 = DataStore.getInstance(getActivity()).getProducts();
    products = arrayOfProduct1;
    DataStore.getInstance(getActivity());
    // Product indices point into the products array loaded just above, so both must come from the
    // same store.
    ArrayList localArrayList = DataStore.findProductIndicesForSymptom(Settings.getInstance(getActivity()).getAgeInMillis(), symptom, arrayOfProduct1);
    int i = 0;
    while (i < symptom.treatmentDescriptions.length)
    {
      // Each treatment description line becomes its own item view.
      String[] arrayOfString1 = symptom.treatmentDescriptions[i].text.split("\n");
      LayoutInflater localLayoutInflater = LayoutInflater.from(paramViewGroup.getContext());
      View localTitleView = localLayoutInflater.inflate(R.layout.symptom_checker_syndrome_treatment_title, null);
      ((TextView)localTitleView.findViewById(R.id.symptom_checker_syndrome_detail_treatment_description_title)).setText(symptom.treatmentDescriptions[i].title);
      LinearLayout localTreatmentContainer = (LinearLayout)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_treatment_description_container);
      localTreatmentContainer.addView(localTitleView);
      for (int j = 0; j < arrayOfString1.length; j++)
      {
        View localItemView = localLayoutInflater.inflate(R.layout.symptom_checker_syndrome_treatment_item, null);
        localItemView.findViewById(R.id.symptom_checker_syndrome_deatil_treatment_description_content);
        RelativeLayout localBulletContainer = (RelativeLayout)localItemView.findViewById(R.id.bullet_container);
        localTreatmentContainer.addView(localItemView);
        TextViewPlus localItemText = (TextViewPlus)localItemView.findViewById(R.id.symptom_checker_syndrome_deatil_treatment_description_content);
        // The bullet icon shows only for lines carrying the closing bullet tag.
        if (!arrayOfString1[j].contains("</_bullet>")) {
          localBulletContainer.setVisibility(8);
        }
        Utils.cleanAndSetTexts(localItemText, arrayOfString1[j], "<_bullet>", "</_bullet>");
      }
      i += 1;
    }
    LinearLayout localLinearLayout1 = (LinearLayout)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_buttons_container);
    for (i = 0; i < localArrayList.size(); i++)
    {
      CPButton localCPButton = new CPButton(paramViewGroup.getContext());
      localCPButton.setText(this.products[((Integer)localArrayList.get(i)).intValue()].title + " " + this.products[((Integer)localArrayList.get(i)).intValue()].subtitle);
      localLinearLayout1.addView(localCPButton);
      // Each button gets the shared index list and its own slot in it.
      localCPButton.setOnClickListener(new SymptomButtonClickListener(this, localArrayList, i));
    }
    if (localArrayList.size() > 0) {
      ((TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_button_title)).setVisibility(0);
    }
    TextViewPlus localAttention1 = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_attention1);
    TextViewPlus localAttention2 = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_attention2);
    TextViewPlus localAttention3 = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_attention3);
    TextViewPlus localInfo = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_info);
    TextViewPlus localCompany = (TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_syndrome_detail_company);
    String localNotes = symptom.diagnosisDisclaimer;
    String[] arrayOfString2;
    if (localNotes.contains("\n")) {
      arrayOfString2 = localNotes.split("\n");
    } else {
      arrayOfString2 = new String[] { localNotes };
    }
    localAttention1.setVisibility(8);
    // The second to fourth note lines are optional and their views are hidden when they are absent.
    Utils.cleanAndSetTexts(localAttention2, arrayOfString2[0], "</bold>", "<bold>");
    if (arrayOfString2.length > 1) {
      Utils.cleanAndSetTexts(localAttention3, arrayOfString2[1], "</bold>", "<bold>");
    } else {
      localAttention3.setVisibility(8);
    }
    if (arrayOfString2.length > 2) {
      Utils.cleanAndSetTexts(localInfo, arrayOfString2[2], "</bold>", "<bold>");
    } else {
      localInfo.setVisibility(8);
    }
    if (arrayOfString2.length > 3) {
      Utils.cleanAndSetTexts(localCompany, arrayOfString2[3], "</bold>", "<bold>");
    } else {
      localCompany.setVisibility(8);
    }
    CPSoundButtonView localCPSoundButtonView = (CPSoundButtonView)paramViewGroup.findViewById(R.id.cPSoundButtonView1);
    localCPSoundButtonView.initialize();
    localCPSoundButtonView.setSound(symptom.diagnosisAudio);
    localCPSoundButtonView.setOnClickListener(new SymptomAudioClickListener(this));
    paramViewGroup.findViewById(R.id.paracetamol_warning_container);
    Analytics.trackScreenSection("symptom_checker", symptom.name, false);
    return paramViewGroup;
  }
  
  /**
   * Sends gender, year of birth and either an audio-play flag or the symptom title; the symptom
   * may be null when the audio flag is set.
   */
  final void trackSymptomView(boolean paramBoolean, CPSymptom paramCPSymptom)
  {
    String str1 = Settings.getInstance(getActivity()).getGender() == 0 ? "Male" : "Female";
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy");
    AnalyticsParam[] arrayOfAnalyticsParam = new AnalyticsParam[3];
    arrayOfAnalyticsParam[0] = new AnalyticsParam("ma.gender", str1);
    // Formats getAge() as a date in milliseconds and keeps only the four-digit year.
    arrayOfAnalyticsParam[1] = new AnalyticsParam("ma.yob", localSimpleDateFormat.format(Long.valueOf(Settings.getInstance(getActivity()).getAge())));
    if (paramBoolean) {
      arrayOfAnalyticsParam[2] = new AnalyticsParam("ma.audio.play", "ma.audio.play");
    } else {
      arrayOfAnalyticsParam[2] = new AnalyticsParam("ma.symptom.title", paramCPSymptom.name);
    }
    Analytics.trackActionWithParams("symptom checker", AnalyticsParam.toMap(arrayOfAnalyticsParam));
  }
  
  @Override
  public final boolean onCloseRequested()
  {
    CPSoundButtonView localCPSoundButtonView = (CPSoundButtonView)getView().findViewById(R.id.cPSoundButtonView1);
    if (localCPSoundButtonView != null) {
      localCPSoundButtonView.stopSound();
    }
    return false;
  }
  
  @Override
  public final boolean onBackPressed()
  {
    CPSoundButtonView localCPSoundButtonView = (CPSoundButtonView)getView().findViewById(R.id.cPSoundButtonView1);
    if (localCPSoundButtonView != null) {
      localCPSoundButtonView.stopSound();
    }
    // Back is always consumed here after popping this screen.
    getFragmentManager().popBackStack();
    return true;
  }
}
