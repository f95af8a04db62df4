/*
 * Click handler that opens the subscription manager only when the login check helper returns true,
 * passing the require_login_in text as the prompt message.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

/**
 * Require login button click listener.
 */
class RequireLoginClickListener implements View.OnClickListener
{
	final MyArticleFragment fragment;

	RequireLoginClickListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		if (CommonUtils.showLoginPromptIfNeeded(fragment.getString(R.string.require_login_in), fragment.getActivity()))
		{
			fragment.openSubscribeManager();
		}
	}
}
