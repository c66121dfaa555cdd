package com.jwt.calpol.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects a song; a different song stops the current playback first.
 */
final class SoothersItemClickListener
  implements AdapterView.OnItemClickListener
{
  private SoothersFragment fragment;
  
  SoothersItemClickListener(SoothersFragment paramSoothersFragment)
  {
    fragment = paramSoothersFragment;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Position 0 is the list header
    if (paramInt > 0)
    {
      if (paramInt != fragment.selectedPosition) {
        fragment.stopPlayback();
      }
      fragment.soundButton.setEnabled(true);
      fragment.soundButton.refreshState();
      // Set before selectedPosition so the next service callback keeps this choice.
      fragment.skipNextSelection = true;
      fragment.selectedPosition = paramInt;
      fragment.songAdapter.notifyDataSetChanged();
    }
  }
}
