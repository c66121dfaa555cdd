/*
 * Builds the two-page child pager. It finds the custom ViewPager in the given root view, fills it
 * from a fragment cache in DosePagerAdapter and opens it on the page holding the selected child.
 * Page selections go to PageChangeHandler, which toggles the arrow images. Fragment events go
 * through PagerEventHandler, which refreshes each cached page and calls the PagerListener set
 * here.
 */
package com.jwt.calpol.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jwt.calpol.data.Settings;
import com.jwt.calpol.fragments.ChildPageFragment;
import com.jwt.calpol.views.CPCustomViewPager;
import com.jwt.calpolireland.R;

public final class DosePagerController {

	CPCustomViewPager viewPager;
	private DosePagerAdapter pagerAdapter;
	View rootView;

	PagerListener listener = null;

	public interface PagerListener{

		public void onPagerChanged();

	}





	public DosePagerController(View v, FragmentManager fm) {

		rootView = v;

		viewPager = (CPCustomViewPager) rootView.findViewById(R.id.viewpager);
		pagerAdapter = new DosePagerAdapter(fm);

		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new PageChangeHandler(this));

		// The adapter constructor has already loaded the selected index from Settings, and integer
		// division by 4 maps it to a page, so index 5 opens page 1.
		int startingPosition = ChildPageFragment.getSelectedIndex() / 4;
		viewPager.setCurrentItem(startingPosition);
	}

	public final CPCustomViewPager getViewPager() {

		return viewPager;

	}


	public final class DosePagerAdapter extends FragmentPagerAdapter{

		final static int PAGE_COUNT = 2;

		ChildPageFragment[] fragments = new ChildPageFragment[PAGE_COUNT];

		final DosePagerController controller = DosePagerController.this;



		public DosePagerAdapter(FragmentManager fm) {

			super(fm);

			Settings mSettings = Settings.getInstance(viewPager.getContext());

			ChildPageFragment.setSelectedIndex(mSettings.getPosition());

		}

		@Override
		public Fragment getItem(int position) {		

			// Each position's fragment is created once and cached until destroyItem clears its
			// slot, so the event handler's loops reach only live pages.
			if (fragments[position] == null)
			{
				fragments[position] = ChildPageFragment.newInstance(position);
				fragments[position].setListener(new PagerEventHandler(this));
			}

			return fragments[position];
		}

		@Override
		public int getCount() {

			return PAGE_COUNT;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			fragments[position]= null;

		}



	}

	public final void setListener(PagerListener listener){

		this.listener = listener;
	}

	public final void setPagingEnabled(boolean pagingEnabled) {

		viewPager.setSwipeEnabled(pagingEnabled);
	}

}
