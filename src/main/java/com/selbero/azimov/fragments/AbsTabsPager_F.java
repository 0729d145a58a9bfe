/*
 * Hosts a ViewPager whose adapter comes from the subclass, with a PagerSlidingTabStrip bound to
 * it. During view setup, initTabs attaches the adapter, links the strip, selects a starting tab
 * from the arguments, and hides the strip when there is at most one page. Callers can then look up
 * page fragments by position.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.R;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.PagerStripUtil;
import com.selbero.azimov.view.PagerSlidingTabStrip;

/**
 * Paging tabs fragment.
 * 
 */
public abstract class AbsTabsPager_F extends AzimovFragmentImpl implements ViewPager.OnPageChangeListener {
	// The underlying view pager
	protected ViewPager mViewPager;
	protected PagerAdapter mFragmentPagerAdapter;
	// The tabstrip
	protected PagerSlidingTabStrip mSlidingTabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tabstrip_pager, null);
	}

	/**
	 * Runs after the view is inflated, so initTabs can find the pager and strip.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initTabs(view);
	}

	/**
	 * Wiring order matters: the pager gets its adapter before setViewPager, so the strip can read
	 * the page count and titles.
	 */
	protected void initTabs(View view) {
		// create the pager adapter
		mFragmentPagerAdapter = getNewPagerAdapter();

		// pager
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

		// attach the adapter
		mViewPager.setAdapter(mFragmentPagerAdapter);

		// tabstrip
		mSlidingTabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
		PagerStripUtil.stylePagerSlidingStrip(mSlidingTabs);

		/*
		 * Init the scrolling tabs strip and set a default pager
		 */
		mSlidingTabs.setViewPager(mViewPager);
		// Page-change events go through the strip to this fragment's callbacks, which do nothing
		// here and are meant for subclasses to override.
		mSlidingTabs.setOnPageChangeListener(this);

		if (getArguments() != null) {
			// we have a tab that we can select?
			if (getArguments().containsKey("KEY_SELECTED_TAB_POSITION")) { 
				final int selectedtab = getArguments().getInt("KEY_SELECTED_TAB_POSITION", 0); 

				mViewPager.setCurrentItem(selectedtab);  
			} 
		}

		// This runs after the argument-based selection, so a Nav tab of 0 or more wins. For
		// example, an argument of 2 and a Nav tab of 1 leave page 1 selected.
		Nav nav = getNavFromArgs(); 
		if(nav != null) {
			int tab = nav.getSelectedTab();
			if(tab > -1) { 
				mViewPager.setCurrentItem(tab);
			} 
		}
 

		/*
		 * Hide the strip if there is only one page
		 */
		if (mFragmentPagerAdapter.getCount() > 1) {
			// A count of 0 or 1 hides the strip.
			mSlidingTabs.setVisibility(View.VISIBLE);
		} else {
			mSlidingTabs.setVisibility(View.GONE);
		}
		/*
		 * Make sure the tab strip looks good
		 */
		PagerStripUtil.fillStripIfShort(mSlidingTabs);
	}

	public Fragment getCurrentFragment() {
		return getFragmentByPosition(mViewPager.getCurrentItem());
	}

	/**
	 * May return null when no fragment exists under the expected tag.
	 */
	public Fragment getFragmentByPosition(int position) {
		if (mFragmentPagerAdapter instanceof FragmentStatePagerAdapter) {
			// For a state adapter, instantiateItem returns the page's existing fragment or creates
			// one.
			return (Fragment) mFragmentPagerAdapter.instantiateItem(mViewPager, position);
		} else {
			// This lookup finds a page only if the adapter added its fragments to the child
			// fragment manager under the makeFragmentName tags.
			FragmentManager fragmentManager = getChildFragmentManager();
			return fragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), position));
		}
	}

	/**
	 * Builds the tag form FragmentPagerAdapter gives its pages, such as
	 * "android:switcher:<viewId>:2" for index 2.
	 */
	public static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	protected abstract PagerAdapter getNewPagerAdapter();

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// noop
	}

	@Override
	public void onPageSelected(int position) {
		// noop
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// noop
	}

}
