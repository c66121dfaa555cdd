/*
 * Handles taps on the soothers list by recording the chosen position in the fragment and enabling
 * the sound button. Choosing a different song also stops playback.
 */
package com.jwt.calpol.fragments;

import android.view.View;
import android.widget.AdapterView;

final class SoothersItemClickListener
  implements AdapterView.OnItemClickListener
{
  private SoothersFragment fragment;
  
  SoothersItemClickListener(SoothersFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Position 0 is the list header
    if (position > 0)
    {
      if (position != fragment.selectedPosition) {
        fragment.stopPlayback();
      }
      fragment.soundButton.setEnabled(true);
      fragment.soundButton.refreshState();
      // Keeps the next position reported by the service from replacing this choice.
      fragment.skipNextSelection = true;
      fragment.selectedPosition = position;
      fragment.songAdapter.notifyDataSetChanged();
    }
  }
}
