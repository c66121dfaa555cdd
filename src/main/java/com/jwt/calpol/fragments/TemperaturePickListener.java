/*
 * Applies the value picked in TemperatureDialogFragment to TemperatureTrackerFragment. It stores
 * the value in Celsius, clears the dialog gate, logs an analytics event and updates the shown
 * value. It may then open the high-temperature dialog and sets the up or down arrow by comparing
 * with the last saved reading.
 */
package com.jwt.calpol.fragments;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.analytics.AnalyticsParam;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.dialogs.TemperatureDialogFragment;
import com.jwt.calpolireland.R;

import java.text.SimpleDateFormat;

final class TemperaturePickListener
  implements TemperatureDialogFragment.ValueListener
{
  private TemperatureTrackerFragment fragment = null;

  TemperaturePickListener(TemperatureTrackerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
public final void onValueSelected(float value)
  {
    switch (Settings.getInstance(this.fragment.context).getTemperatureUnits())
    {
    // Units 0 means the picked value is in Fahrenheit, and 5/9 of (F - 32) converts it; for
    // example, 100.4 becomes 38.0 before Utils.round. This keeps currentTemperature in Celsius
    // whatever the display units.
    case 0:
      this.fragment.currentTemperature = android.support.v4.a.Utils.round(0.5555556F * (value - 32.0F), 1);
       break;
    case 1:
      this.fragment.currentTemperature = value;
    }

    // Clearing the flag lets saveAndShowDialog save and open a dialog again.
    TemperatureTrackerFragment.dialogShown = false;

    String gender = "";
    if (Settings.getInstance(this.fragment.context).getGender() == 0)
    {
      gender = "Male";
    }
    else
    {
      gender = "Female";
    }
    // Settings.getAge is formatted with the pattern yyyy to give the year parameter.
    SimpleDateFormat shortDate = new SimpleDateFormat("yyyy");
    Analytics.trackActionWithParams("temperature add", AnalyticsParam.toMap(new AnalyticsParam[] { new AnalyticsParam("ma.gender", gender), new AnalyticsParam("ma.yob", shortDate.format(Long.valueOf(Settings.getInstance(this.fragment.context).getAge()))),  new AnalyticsParam("ma.temp.add", "ma.temp.add"), new AnalyticsParam("ma.temp.level", String.valueOf(this.fragment.currentTemperature)) }));

    switch (Settings.getInstance(this.fragment.context).getTemperatureUnits())
    {
    case 0:
      this.fragment.temperatureButton.setValueText(String.valueOf(android.support.v4.a.Utils.celsiusToFahrenheit(this.fragment.currentTemperature, 1)));
      break;
    case 1:
      this.fragment.temperatureButton.setValueText(String.valueOf(this.fragment.currentTemperature));
      break;
    }

    // thresholds[1] is 37.5, so a reading of 38.0 opens the dialog in state 1.
    if (this.fragment.currentTemperature >= TemperatureTrackerFragment.thresholds[1])
    {
      this.fragment.showHiTempDialog(this.fragment.getFragmentManager(), 1);
    }
    // With no previous reading the arrow is cleared; a reading equal to the last one leaves the
    // arrow unchanged.
    if (-1.0f == this.fragment.lastTemperature)
    {
      this.fragment.changeIndicator.setImageResource(R.drawable.cp_textfield_bkg_clear);
    }
    else
    {
      if (Float.valueOf(this.fragment.lastTemperature).floatValue() > this.fragment.currentTemperature) {
        this.fragment.changeIndicator.setImageResource(R.drawable.cp_temp_down);
      }
      if (Float.valueOf(this.fragment.lastTemperature).floatValue() < this.fragment.currentTemperature)
        this.fragment.changeIndicator.setImageResource(R.drawable.cp_temp_up);
    }
  }
}
