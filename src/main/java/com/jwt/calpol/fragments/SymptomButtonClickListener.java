package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jwt.calpol.views.CPSoundButtonView;
import com.jwt.calpolireland.R;

import java.util.List;

/**
 * Stops symptom audio and opens the detail screen for the chosen product.
 */
final class SymptomButtonClickListener
  implements View.OnClickListener
{
  private SymptomDetailFragment fragment;
  private List<Integer> symptomList;
  private int index;
  
  SymptomButtonClickListener(SymptomDetailFragment paramSymptomDetailFragment, List<Integer> paramList, int paramInt)
  {
    fragment = paramSymptomDetailFragment;
    symptomList = paramList;
    index = paramInt;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CPSoundButtonView localCPSoundButtonView = (CPSoundButtonView)fragment.getView().findViewById(R.id.cPSoundButtonView1);
    if (localCPSoundButtonView != null) {
      localCPSoundButtonView.stopSound();
    }
    // The list holds product indices, which are passed on as the product detail position.
    int i = ((Integer)symptomList.get(index)).intValue();
    FragmentTransaction localFragmentTransaction = fragment.getFragmentManager().beginTransaction();
    ProductDetailFragment localProductDetailFragment = new ProductDetailFragment();
    Bundle localBundle = new Bundle();
    localBundle.putInt("product-detail_position", i);
    localProductDetailFragment.setArguments(localBundle);
    // Replaces the popup content without adding to the back stack.
    localFragmentTransaction.replace(R.id.main_popup_content_fragment_container, localProductDetailFragment, "fragment-product-detail");
    localFragmentTransaction.addToBackStack(null);
    localFragmentTransaction.commit();
  }
}
