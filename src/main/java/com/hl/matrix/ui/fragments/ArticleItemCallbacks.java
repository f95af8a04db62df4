/*
 * Forwards article list adapter actions to the owning ArticleListFragment. Item taps open articles
 * or pass a message and its index to the fragment's listener. A site tap either switches the list
 * to that subscription or opens a site page. Everything it reads lives on the fragment, such as
 * displayState, the app's subscribe manager and the listener.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;

import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.ui.activities.SiteActivity;
import com.hl.matrix.ui.adapters.ArticleListAdapter;

import java.util.ArrayList;

class ArticleItemCallbacks implements ArticleListAdapter.ActionListener
{
	final ArticleListFragment fragment;

	ArticleItemCallbacks(ArticleListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemsSelected(ArrayList<String> list, int index)
	{
		fragment.openArticle(list, index);
	}

	@Override
	public void onItemSelected(String message, int index)
	{
		if (fragment.listener != null)
		{
			fragment.listener.showMessage(message, index);
		}
	}

	@Override
	public void onSiteSelected(Subscribe subscribe)
	{
		// Only classType 4 branches on whether the site is already subscribed; both branches build
		// a classType 3 state keyed by the subscription id, not the site id.
		if (fragment.displayState.classType == 4)
		{
			UIDefine.DisplayState ds = new UIDefine.DisplayState();
			ds.classType = 3;
			ds.subscribeID = subscribe._id;
			if (fragment.app.subscribeManager.containsItemId(subscribe.site._id))
			{
				fragment.mainActivity.showArticleList(ds, true);
			}
			else
			{
				Intent intent = new Intent(fragment.getActivity(),
						SiteActivity.class);
				intent.putExtra("site_id_extra", subscribe.site._id);
				intent.putExtra("site_title_extra",
						subscribe.site.title);
				fragment.startActivity(intent);
			}
		}
		else
		{
			UIDefine.DisplayState ds = new UIDefine.DisplayState();
			ds.classType = 3;
			ds.subscribeID = subscribe._id;
			fragment.notifyDisplayStateChanged(ds);
		}
	}

	@Override
	public void onLoadMore()
	{
		if (fragment.listener != null)
		{
			fragment.listener.setTitle("");
		}
	}
}
