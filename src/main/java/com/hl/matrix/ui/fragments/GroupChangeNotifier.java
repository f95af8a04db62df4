/*
 * Check callback that broadcasts the group-change action through the fragment's application when
 * the check reports back, whatever the hasNewGroup result is.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;

import com.hl.matrix.core.callback.CheckCallback;

/**
 * Notify group change after action.
 */
class GroupChangeNotifier implements CheckCallback
{
	final MyArticleFragment fragment;

	GroupChangeNotifier(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onChecked(boolean hasNewGroup)
	{
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.group.change");
		fragment.app.sendBroadcast(intent);
	}
}
