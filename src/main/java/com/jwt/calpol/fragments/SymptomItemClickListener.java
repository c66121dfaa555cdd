/*
 * Opens the detail screen for one symptom from the symptom list. It passes the symptom as a
 * parcelable argument and replaces the popup container's content, adding a back stack entry.
 */
package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jwt.calpol.data.CPSymptom;
import com.jwt.calpolireland.R;

final class SymptomItemClickListener
  implements View.OnClickListener
{
  private SymptomListFragment fragment;
  private CPSymptom[] symptoms;
  private int index;
  
  SymptomItemClickListener(SymptomListFragment fragment, CPSymptom[] symptoms, int index)
  {
    this.fragment = fragment;
    this.symptoms = symptoms;
    this.index = index;
  }
  
  @Override
  public final void onClick(View view)
  {
    // index is this button's position in the array given at construction.
    CPSymptom symptom = symptoms[index];
    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
    Bundle args = new Bundle();
    args.putParcelable("symptom", symptom);
    SymptomDetailFragment detailFragment = new SymptomDetailFragment();
    detailFragment.setArguments(args);
    transaction.replace(R.id.main_popup_content_fragment_container, detailFragment, "fragment-symptom-checker");
    // The back stack entry lets the detail screen's back handling return to the list.
    transaction.addToBackStack(null);
    transaction.commit();
  }
}
