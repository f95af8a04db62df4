/*
 * Tracks list scroll direction for the favorite fragment, and enables pull-to-refresh only while
 * the list is at its top. Direction comes from comparing the first visible position with the
 * previous one; within the same position it compares a child view's screen top. Scroll state and
 * direction persist in private fields between callbacks and are updated by onScrolledUp and
 * onScrolledDown.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tracks the scroll direction of the list.
 */
class ScrollDirectionListener implements AbsListView.OnScrollListener
{
	final MyFavoriteFragment fragment;

	ScrollDirectionListener(MyFavoriteFragment fragment)
	{
		this.fragment = fragment;
		previousFirstVisible = 1;
		previousChildTop = 0;
		scrollState = 0;
		pendingUpdate = false;
		scrollingUp = true;
	}

	private int previousFirstVisible;
	private int previousChildTop;
	private int scrollState;
	private boolean pendingUpdate;
	private boolean scrollingUp;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Value 1 equals SCROLL_STATE_TOUCH_SCROLL, so a finger drag marks an update as pending.
		if (scrollState == 1)
		{
			pendingUpdate = true;
		}
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Disable refresh layout when list is not at top
		if (firstVisibleItem == 0)
		{
			// At position 0 the layout is enabled only once the app is initialized; otherwise its
			// enabled state is left unchanged.
			if (fragment.app.isInitialized())
			{
				fragment.refreshLayout.setEnabled(true);
			}
		}
		else
		{
			fragment.refreshLayout.setEnabled(false);
		}
		if (absListView.getChildCount() > 0)
		{
			View firstChild = absListView.getChildAt(1);
			if (firstChild != null)
			{
				int[] location = new int[2];
				firstChild.getLocationOnScreen(location);
				// For example, moving from position 2 to 3 counts as scrolling up, and from 3 to 2
				// as scrolling down.
				if (firstVisibleItem != previousFirstVisible)
				{ // we are on another item
					if (firstVisibleItem > previousFirstVisible)
						onScrolledUp();
					else
						onScrolledDown();

					previousFirstVisible = firstVisibleItem;
					previousChildTop = location[1];
				}
				else
				{ // same item as before
					// On the same position, a smaller screen y than before means the content moved
					// up (for example 300 then 280); equal values report no direction.
					if (previousChildTop > location[1])
						onScrolledUp();
					else if (previousChildTop < location[1])
						onScrolledDown();

					previousChildTop = location[1];
				}
			}
		}
	}

	private void onScrolledUp()
	{
		// A direction change during a touch drag sets pendingUpdate, and the check below clears it
		// again within the same call.
		if (!scrollingUp && scrollState == SCROLL_STATE_TOUCH_SCROLL)
		{
			pendingUpdate = true;
		}
		scrollingUp = true;

		if (pendingUpdate)
		{
			pendingUpdate = false;
		}
	}

	private void onScrolledDown()
	{
		if (scrollingUp && scrollState == SCROLL_STATE_TOUCH_SCROLL)
		{
			pendingUpdate = true;
		}
		scrollingUp = false;

		if (pendingUpdate)
		{
			pendingUpdate = false;
		}
	}
}
