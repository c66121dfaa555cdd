/*
 * Shows the symptom checker's start screen, with a subtitle giving the child's age and name. It
 * adds a button for each symptom from the data store, laid out in two columns. Each button opens
 * that symptom's detail through SymptomItemClickListener. The disclaimer text is set, but its view
 * is hidden.
 */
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

public final class SymptomListFragment extends BaseFragment
{
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup root = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
    Analytics.trackScreen("symptom_checker");
    // The subtitle below divides milliseconds by 31,536,000,000, which is one 365-day year, using
    // integer division: 94,608,000,000 ms shows as 3, and leap days are ignored.
    inflater.inflate(R.layout.fragment_symptom, (ViewGroup)root.findViewById(R.id.fragment_content_box));
    // Age is shown in whole years
    ((TextViewPlus)root.findViewById(R.id.symptom_checker_subtitle)).setText(getResources().getString(R.string.symptom_checker_subtitle1) + " " + Settings.getInstance(getActivity()).getAgeInMillis() / 1000L / 3600L / 24L / 365L + " " + getResources().getString(R.string.symptom_checker_subtitle2) + " " + Settings.getInstance(getActivity()).getName());
    populateSymptomButtons(root);
    TextViewPlus disclaimer = (TextViewPlus)root.findViewById(R.id.fragment_symptom_disclaimer);
    disclaimer.setText(getResources().getString(R.string.symptom_text_roi1));
    // The disclaimer is filled in but stays hidden on this screen.
    disclaimer.setVisibility(View.GONE);
    return root;
  }
  
  private void populateSymptomButtons(View view)
  {
    // Symptoms are shown in the data store's order.
    CPSymptom[] symptoms = DataStore.getInstance(getActivity()).getSymptoms();
    ViewGroup leftPanel = (ViewGroup)view.findViewById(R.id.fragment_symptom_left_panel_container);
    ViewGroup rightPanel = (ViewGroup)view.findViewById(R.id.fragment_symptom_right_panel_container);
    int j = symptoms.length;
    int i = 0;
    while (i < j)
    {
      ViewGroup item = (ViewGroup)LayoutInflater.from(view.getContext()).inflate(R.layout.symptom_checker_item, null);
      Button button = (Button)item.findViewById(R.id.symptom_button);
      // Symptoms alternate between the left and right columns
      if ((i + 1) % 2 != 0)
      {
        // Even indexes 0, 2, 4 go left and odd indexes 1, 3 go right, so the left column is longer
        // when the count is odd.
        leftPanel.addView(item);
        button.setText(symptoms[i].name);
      }
      else
      {
        rightPanel.addView(item);
        button.setText(symptoms[i].name);
      }
      // Each listener holds the whole array together with this index.
      button.setOnClickListener(new SymptomItemClickListener(this, symptoms, i));
      i += 1;
    }
  }
}
