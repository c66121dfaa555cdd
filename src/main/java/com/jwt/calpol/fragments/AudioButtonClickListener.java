package com.jwt.calpol.fragments;

import android.view.View;

/**
 * Forwards audio button clicks to the dosage diary fragment.
 */
final class AudioButtonClickListener
  implements View.OnClickListener
{
  private DosageDiaryFragment owner;
  
  AudioButtonClickListener(DosageDiaryFragment paramDosageDiaryFragment)
  {
    owner = paramDosageDiaryFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    DosageDiaryFragment.openProducts(owner);
  }
}
