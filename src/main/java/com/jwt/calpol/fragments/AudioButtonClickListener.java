/*
 * Passes each click on to DosageDiaryFragment.openProducts, using the fragment given when the
 * listener was built.
 */
package com.jwt.calpol.fragments;

import android.view.View;

final class AudioButtonClickListener
  implements View.OnClickListener
{
  private DosageDiaryFragment owner;
  
  AudioButtonClickListener(DosageDiaryFragment fragment)
  {
    owner = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    DosageDiaryFragment.openProducts(owner);
  }
}
