/*
 * Opens the product detail for one product button on the symptom detail screen. It replaces that
 * screen in the popup container and adds the change to the back stack, so pressing back returns to
 * the symptom.
 */
package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jwt.calpol.views.CPSoundButtonView;
import com.jwt.calpolireland.R;

import java.util.List;

final class SymptomButtonClickListener
  implements View.OnClickListener
{
  private SymptomDetailFragment fragment;
  private List<Integer> productIndices;
  private int index;
  
  SymptomButtonClickListener(SymptomDetailFragment fragment, List<Integer> productIndices, int index)
  {
    this.fragment = fragment;
    this.productIndices = productIndices;
    this.index = index;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Any symptom audio that is playing is stopped before the screen is replaced.
    CPSoundButtonView soundButton = (CPSoundButtonView)fragment.getView().findViewById(R.id.cPSoundButtonView1);
    if (soundButton != null) {
      soundButton.stopSound();
    }
    // index is the button's place in productIndices, and the value stored there is the product's
    // index in the data store's product array.
    int i = productIndices.get(index);
    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
    ProductDetailFragment detailFragment = new ProductDetailFragment();
    Bundle args = new Bundle();
    args.putInt("product-detail_position", i);
    detailFragment.setArguments(args);
    transaction.replace(R.id.main_popup_content_fragment_container, detailFragment, "fragment-product-detail");
    transaction.addToBackStack(null);
    transaction.commit();
  }
}
