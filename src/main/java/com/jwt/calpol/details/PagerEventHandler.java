/*
 * Reads the adapter's fragment cache directly and skips slots that are null because the page was
 * never built or has been destroyed.
 */
package com.jwt.calpol.details;

import com.jwt.calpol.fragments.ChildPageFragment;

/**
 * Handles events from the page fragments. Passes selection changes up to the controller's listener.
 */
final class PagerEventHandler implements ChildPageFragment.PageListener {

	private DosePagerController.DosePagerAdapter adapter;

	PagerEventHandler(DosePagerController.DosePagerAdapter adpater) {

		this.adapter = adpater;
	}

	@Override
	public final void onStatusReceived(int status) {

		// A status first reloads the child list and selection on every live page; only page 0 then
		// has a row chosen, by the status code below.
		for (int ii = 0; ii < DosePagerController.DosePagerAdapter.PAGE_COUNT; ii++)
		{
			if (adapter.fragments[ii] != null)
			{
				adapter.fragments[ii].loadChildren();
				adapter.fragments[ii].refreshSelection();
			}
		}

		if (adapter.fragments[0] != null)
		{
			switch (status)
			{
			// 2001 and 2003 reselect the stored selected index, and 2002 selects the first row.
			case 2001:
				adapter.fragments[0].selectPosition(ChildPageFragment.getSelectedIndex());
				break;
			case 2002:
				adapter.fragments[0].selectPosition(0);
				break;
			case 2003:
				adapter.fragments[0].selectPosition(ChildPageFragment.getSelectedIndex());
				break;
			default:
				// Any other code (2000, a child added) selects the last row, the new child.
				adapter.fragments[0].selectPosition(adapter.fragments[0].getCount() - 1);
				break;
			}
		}
	}

	@Override
	public void onSelectionChanged() {

		for (int ii = 0; ii < DosePagerController.DosePagerAdapter.PAGE_COUNT; ii++)
		{
			if (adapter.fragments[ii] != null)
			{
				adapter.fragments[ii].refreshSelection();
			}
		}

		// After all pages refresh, the controller's PagerListener, if one was set, is told the
		// selection changed.
		if (adapter.controller.listener != null){

			adapter.controller.listener.onPagerChanged();
		}
	}

}
