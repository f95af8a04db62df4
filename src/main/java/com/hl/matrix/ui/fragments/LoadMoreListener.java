/*
 * When the last list item becomes visible, requests more articles using a reference time taken
 * from the last loaded article, then appends a placeholder item to the adapter. The time comes
 * from that article's summary: favorite time for classType 5, read time for the history display
 * type, and creation time otherwise.
 */
package com.hl.matrix.ui.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener to load more articles while list reached bottom.
 */
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	final ArticleListFragment fragment;

	LoadMoreListener(ArticleListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible()
	{
		// Skipped while a load is running, when the adapter reports no more data, or when the list
		// holds no articles.
		if (!fragment.loading && !fragment.adapter.hasNoMore()
				&& fragment.adapter.getArticleCount() != 0)
		{
			// Load more news
			String lastId = fragment.adapter.getLastArticleId();
			String referTime = "";
			// With an empty last id, the current local time is used as the reference.
			if (lastId.isEmpty())
			{
				referTime = TimeUtils.formatIso8601(TimeUtils
						.currentLocalTime());
			}
			else
			{
				NewsSummary summary = fragment.app.newsCache
						.getSummary(lastId);
				// If the summary is missing from the cache, referTime keeps its initial value.
				if (summary != null)
				{
					if (fragment.displayState.classType == 5)
					{
						referTime = TimeUtils
								.formatIso8601(summary.favoriteAt);
					}
					else if (fragment.displayState.displayType
							.equals("history"))
					{
						referTime = TimeUtils
								.formatIso8601(summary.readAt);
					}
					else
					{
						referTime = TimeUtils
								.formatIso8601(summary.createAt);
					}
				}
			}
			fragment.loadArticles(referTime,
					20, false, false);

			// Append the load-more placeholder item.
			List<String> articles = new ArrayList<String>();
			// The "more" entry is added right after the load request so the list shows a trailing
			// placeholder row.
			articles.add("more");
			fragment.adapter.appendItems(articles);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
