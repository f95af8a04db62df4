/*
 * Swipe-to-refresh callback that starts a server refresh of the favorite fragment and also shows
 * an offline toast when no network is available.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

/**
 * Listener for refresh favorite groups action.
 */
class OfflineRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final MyFavoriteFragment fragment;

	OfflineRefreshListener(MyFavoriteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		// The refresh is requested even when offline; the toast is only an extra notice and does
		// not stop it.
		fragment.refreshFromServer();
		if (!CommonUtils.isNetworkAvailable(fragment.app
				.getApplicationContext()))
		{
			Toast.makeText(fragment.app.getApplicationContext(),
					R.string.offline_state, Toast.LENGTH_SHORT).show();
		}
	}
}
