/*
 * Opens the article more-menu popup at the bottom of the fragment's root view, creating the popup
 * on first use and reusing it afterwards.
 */
package com.hl.matrix.ui.fragments;

import android.view.Gravity;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.ArticleMorePopupWindow;

/**
 * More menu listener.
 */
class MoreClickListener implements View.OnClickListener
{
	final NewsFragment fragment;

	MoreClickListener(NewsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.morePopup == null)
		{
			fragment.morePopup = new ArticleMorePopupWindow(
					fragment.app.getApplicationContext());
		}
		// Setup, animation style and a fresh action listener are applied on every click, so the
		// popup is bound to the current activity each time it is shown.
		fragment.morePopup.setup(fragment.getActivity());
		fragment.morePopup.setAnimationStyle(R.style.popwindow_anim_style);
		fragment.morePopup
				.setActionListener(new MorePopupActionListener(this));
		fragment.morePopup.showAt(fragment.rootView, Gravity.BOTTOM, 0, 0);
	}
}
