/*
 * Sends the symptom detail screen's audio-play analytics event each time the view it is attached
 * to is clicked.
 */
package com.jwt.calpol.fragments;

import android.view.View;

final class SymptomAudioClickListener
  implements View.OnClickListener
{
  private SymptomDetailFragment fragment;
  
  SymptomAudioClickListener(SymptomDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.fragment.trackSymptomView(true, null);
  }
}
