/*
 * Loads the next page when the pull-to-refresh list reports that its last item is visible. It
 * takes a timestamp cursor from the last loaded article and asks the fragment to fetch 20 articles
 * from that cursor. It then appends a "more" placeholder row so the list shows that content is
 * pending.
 */
package com.hl.matrix.ui.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

class ArticleListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final BaseArticleListItemFragment fragment;

    ArticleListLoadMoreListener(BaseArticleListItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Skipped while a fetch is running, after the adapter reports no more pages, or when the
        // list is empty, so repeated last-item callbacks send no extra requests.
        if (fragment.loading || fragment.adapter.hasNoMore() || fragment.adapter.getArticleCount() == 0) return;

        String time = "";
        String lastId = fragment.adapter.getLastArticleId();
        if (lastId.isEmpty()) {
            time = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
        } else {
            // The cursor field depends on the list kind: favorite and like lists page by when the
            // user acted, history by read time, and all others by creation time. A missing summary
            // leaves the time empty.
            NewsSummary summary = fragment.app.newsCache.getSummary(lastId);
            if (summary != null) {
                // class type 5: favorite article list, 6: like list
                if (fragment.displayState.classType == 5) {
                    time = TimeUtils.formatIso8601(summary.favoriteAt);
                } else if (fragment.displayState.classType == 6) {
                    time = TimeUtils.formatIso8601(summary.likeAt);
                } else if (fragment.displayState.displayType.equals("history")) {
                    time = TimeUtils.formatIso8601(summary.readAt);
                } else {
                    time = TimeUtils.formatIso8601(summary.createAt);
                }
            }
        }

        fragment.fetchArticles(time, 20, false, false);

        List<String> items = new ArrayList<String>();
        items.add("more");
        fragment.adapter.appendItems(items);
        fragment.adapter.notifyDataSetChanged();
    }
}
