/*
 * Routes the immunisation reminder's outcomes to MainActivity: every outcome ends by showing the
 * add-another dialog, and choosing an item first sets the wheel mode to the chosen dialog type.
 * The fragment's host must be a MainActivity for the casts to work.
 */
package com.jwt.calpol.fragments;

import com.jwt.calpol.MainActivity;
import com.jwt.calpol.news.ImmunisationReminder;

final class NewsDialogCallback
  implements ImmunisationReminder.ReminderCallback
{
  private ChildPageFragment fragment = null;

  NewsDialogCallback(ChildPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
public final void onItemChosen(int dialogType)
  {
    ((MainActivity)this.fragment.getActivity()).selectWheelMode(dialogType);
    ((MainActivity)this.fragment.getActivity()).showAddAnotherDialog();
  }

  @Override
public final void onDismissed()
  {
    ((MainActivity)this.fragment.getActivity()).showAddAnotherDialog();
  }

  @Override
public final void onMoreInfo()
  {
    ((MainActivity)this.fragment.getActivity()).showAddAnotherDialog();
  }
}
