/*
 * Selection callback that switches the article fragment to a classType 3 state listing unread
 * articles for the id passed in, whatever the position is.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.core.callback.SelectCallback;
import com.hl.matrix.core.model.UIDefine;

/**
 * Unread select listener.
 */
class UnreadSelectListener implements SelectCallback
{
	final MyArticleFragment fragment;

	UnreadSelectListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int position, String unreadId)
	{
		UIDefine.DisplayState ds = new UIDefine.DisplayState();
		ds.classType = 3;
		ds.displayType = "unread";
		ds.subscribeID = unreadId;
		fragment.showDisplayState(ds);
	}
}
