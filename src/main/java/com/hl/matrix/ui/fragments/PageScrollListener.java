/*
 * Page change listener that makes the category header visible whenever the pager reports
 * scrolling; page selection and scroll state changes are ignored.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.view.ViewPager;

/**
 * Show category header view during page scroll.
 */
class PageScrollListener implements ViewPager.OnPageChangeListener
{
	final MyArticleFragment fragment;

	PageScrollListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
		// This runs on every scroll callback, so setCategoryVisible is called many times during
		// one swipe.
		fragment.setCategoryVisible(true);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Do nothing
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// Do nothing
	}
}
