/*
 * Opens the temperature history screen from the tracker's history button. If a temperature has
 * been entered (currentTemperature is not the -1 sentinel), it is saved first and the intent
 * carries showInfoDialog set to 1.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.view.View;

import com.jwt.calpol.activity.CPHistoryTemperatureActivity;

final class HistoryClickListener
  implements View.OnClickListener
{
  private TemperatureTrackerFragment fragment = null;

  HistoryClickListener(TemperatureTrackerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.fragment.context, CPHistoryTemperatureActivity.class);
    if (this.fragment.currentTemperature != -1.0F)
    {
      intent.putExtra("showInfoDialog", 1);
      this.fragment.saveTemperature();
    }

    this.fragment.startActivity(intent);
  }
}
