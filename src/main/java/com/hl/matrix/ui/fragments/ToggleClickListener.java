/*
 * Scrolls to the top on a quick double click. The first click clears topMode and starts a 400 ms
 * timer thread. A second click before the timer sets topMode back scrolls the current article list
 * to position 0.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final MyArticleFragment fragment;
	boolean topMode = true;

	ToggleClickListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (topMode)
		{
			topMode = false;
			ToggleDebounceThread thread = new ToggleDebounceThread(this);
			thread.start();
		}
		else
		{
			topMode = true;
			// No scroll happens if there is no current article page, but topMode is still reset.
			ArticleListFragment fragment = this.fragment
					.getCurrentArticleFragment();
			if (fragment != null)
			{
				fragment.scrollToPosition(0, true);
			}
		}
	}
}
