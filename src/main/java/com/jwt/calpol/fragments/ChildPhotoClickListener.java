/*
 * Passes a tap on a child photo button to ChildPageFragment.onItemClicked, using the position
 * stored in the view's tag. Taps are ignored while the host MainActivity reports that a popup is
 * open.
 */
package com.jwt.calpol.fragments;

import android.view.View;

import com.jwt.calpol.MainActivity;

final class ChildPhotoClickListener
  implements View.OnClickListener
{
  private ChildPageFragment fragment = null;

  ChildPhotoClickListener(ChildPageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    boolean popup = ((MainActivity)this.fragment.getActivity()).isPopupOpen();
    if (!popup)
    {
      this.fragment.onItemClicked(Integer.parseInt((String)view.getTag()));
    }
  }
}
