/*
 * Click handler that opens the new favorite group dialog only when the login check helper returns
 * true; the dialog receives a WeakReference to the activity rather than a strong reference.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.FavoriteGroupDialogs;
import com.hl.matrix.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * Opens the new favorite group dialog once the user is logged in.
 */
class FavoriteLoginClickListener implements View.OnClickListener
{
	final MyFavoriteFragment fragment;

	FavoriteLoginClickListener(MyFavoriteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// When the helper returns false nothing else happens here; the require_login_in text is
		// passed as the prompt message.
		if (CommonUtils.showLoginPromptIfNeeded(fragment.getString(R.string.require_login_in), fragment.getActivity()))
		{
			FavoriteGroupDialogs.showNewGroupDialog(new WeakReference<Activity>(fragment.getActivity()));
		}
	}
}
