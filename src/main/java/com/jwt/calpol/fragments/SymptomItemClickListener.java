package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jwt.calpol.data.CPSymptom;
import com.jwt.calpolireland.R;

/**
 * Opens the detail screen for the symptom at a fixed index in the shared array.
 */
final class SymptomItemClickListener
  implements View.OnClickListener
{
  private SymptomListFragment fragment;
  private CPSymptom[] symptoms;
  private int index;
  
  SymptomItemClickListener(SymptomListFragment paramSymptomListFragment, CPSymptom[] paramArrayOfCPSymptom, int paramInt)
  {
    fragment = paramSymptomListFragment;
    symptoms = paramArrayOfCPSymptom;
    index = paramInt;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CPSymptom localCPSymptom = symptoms[index];
    FragmentTransaction localFragmentTransaction = fragment.getFragmentManager().beginTransaction();
    Bundle localBundle = new Bundle();
    // SymptomDetailFragment reads the symptom back from this exact key.
    localBundle.putParcelable("symptom", localCPSymptom);
    SymptomDetailFragment localSymptomDetailFragment = new SymptomDetailFragment();
    localSymptomDetailFragment.setArguments(localBundle);
    // Replaces the list in the popup container without a back stack entry, so back does not return
    // to the list through the fragment manager.
    localFragmentTransaction.replace(R.id.main_popup_content_fragment_container, localSymptomDetailFragment, "fragment-symptom-checker");
    localFragmentTransaction.addToBackStack(null);
    localFragmentTransaction.commit();
  }
}
