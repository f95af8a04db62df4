/*
 * Check callback that broadcasts the group-change action through the fragment's application when
 * the check reports back, whether or not hasNewMessages is true.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;

import com.hl.matrix.core.callback.CheckCallback;

/**
 * Send group change broadcast after action.
 */
class GroupChangeSender implements CheckCallback
{
	final MyArticleFragment fragment;

	GroupChangeSender(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onChecked(boolean hasNewMessages)
	{
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.group.change");
		fragment.app.sendBroadcast(intent);
	}
}
