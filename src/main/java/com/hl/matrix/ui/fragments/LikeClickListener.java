/*
 * Toggles the like state of the fragment's current article in the news cache and then redraws the
 * like view.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.core.model.NewsSummary;

/**
 * Like view click listener.
 */
class LikeClickListener implements View.OnClickListener
{
	final NewsFragment fragment;

	LikeClickListener(NewsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		NewsSummary news = fragment.app.newsCache.getSummary(fragment.newsId);
		// If the cache has no summary for newsId, the click is ignored and the view is not
		// refreshed.
		if (news != null)
		{
			if (news.isLike)
			{
				fragment.app.newsCache.unlike(fragment.newsId);
			}
			else
			{
				fragment.app.newsCache.like(fragment.newsId);
			}
			fragment.updateLikeView();
		}
	}
}
