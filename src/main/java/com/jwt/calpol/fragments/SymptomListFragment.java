package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.CPSymptom;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

/**
 * Lists all symptoms as buttons in two columns under a subtitle with the child's age and name.
 */
public final class SymptomListFragment extends BaseFragment
{
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    paramViewGroup = (ViewGroup)super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    Analytics.trackScreen("symptom_checker");
    paramLayoutInflater.inflate(R.layout.fragment_symptom, (ViewGroup)paramViewGroup.findViewById(R.id.fragment_content_box));
    // Age is shown in whole years
    ((TextViewPlus)paramViewGroup.findViewById(R.id.symptom_checker_subtitle)).setText(getResources().getString(R.string.symptom_checker_subtitle1) + " " + Settings.getInstance(getActivity()).getAgeInMillis() / 1000L / 3600L / 24L / 365L + " " + getResources().getString(R.string.symptom_checker_subtitle2) + " " + Settings.getInstance(getActivity()).getName());
    populateSymptomButtons(paramViewGroup);
    paramViewGroup.findViewById(R.id.paracetamol_warning_container);
    TextViewPlus localTextViewPlus = (TextViewPlus)paramViewGroup.findViewById(R.id.fragment_symptom_disclaimer);
    localTextViewPlus.setText(getResources().getString(R.string.symptom_text_roi1));
    localTextViewPlus.setVisibility(8);
    return paramViewGroup;
  }
  
  private void populateSymptomButtons(View paramView)
  {
    CPSymptom[] arrayOfCPSymptom = DataStore.getInstance(getActivity()).getSymptoms();
    ViewGroup localViewGroup1 = (ViewGroup)paramView.findViewById(R.id.fragment_symptom_left_panel_container);
    ViewGroup localViewGroup2 = (ViewGroup)paramView.findViewById(R.id.fragment_symptom_right_panel_container);
    // An empty symptom list leaves both columns empty.
    int j = arrayOfCPSymptom.length;
    int i = 0;
    while (i < j)
    {
      ViewGroup localViewGroup3 = (ViewGroup)LayoutInflater.from(paramView.getContext()).inflate(R.layout.symptom_checker_item, null);
      Button localButton = (Button)localViewGroup3.findViewById(R.id.symptom_button);
      // Symptoms alternate between the left and right columns
      if ((i + 1) % 2 != 0)
      {
        localViewGroup1.addView(localViewGroup3);
        localButton.setText(arrayOfCPSymptom[i].name);
      }
      else
      {
        localViewGroup2.addView(localViewGroup3);
        localButton.setText(arrayOfCPSymptom[i].name);
      }
      localButton.setOnClickListener(new SymptomItemClickListener(this, arrayOfCPSymptom, i));
      i += 1;
    }
  }
}
