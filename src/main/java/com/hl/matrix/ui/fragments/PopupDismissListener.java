/*
 * Resets the arrow icon text to the down icon each time the popup is dismissed, however it was
 * closed.
 */
package com.hl.matrix.ui.fragments;

import android.widget.PopupWindow;

import com.hl.matrix.R;

/**
 * Flip arrow when popup dismiss.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final MyArticleFragment fragment;

	PopupDismissListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDismiss()
	{
		fragment.arrowIcon.setText(R.string.down_icon);
	}
}
