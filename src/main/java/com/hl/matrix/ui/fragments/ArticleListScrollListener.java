/*
 * Tracks scrolling of an article list to do three things: allow swipe-to-refresh only at the top,
 * show or hide the toolbar when the direction changes, and prefetch the next page near the end.
 * Direction comes from comparing the first visible position with the last one seen. When that
 * position is unchanged, it compares the on-screen top of the child at index 1 with its last
 * recorded value. The scrolling flag is set by a touch scroll or by a reversal during one, so each
 * gesture toggles the toolbar once.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

class ArticleListScrollListener implements AbsListView.OnScrollListener {

    final BaseArticleListItemFragment fragment;
    /**
     * Last first-visible position seen. It starts at 1, so a first callback at position 0 is
     * handled as an upward move.
     */
    private int lastFirstVisibleItem = 1;
    /**
     * Screen y of the child at index 1 at the last callback, used to detect movement while the
     * first visible position stays the same.
     */
    private int lastItemTop = 0;

    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Set when a touch scroll begins or reverses direction, and cleared by the first direction
     * handler that acts on it, so the toolbar changes once each time it is set.
     */
    private boolean scrolling = false;
    /**
     * Written true by onScrollDown and false by onScrollUp. A change between calls during a touch
     * scroll sets scrolling again.
     */
    private boolean lastScrollUp = true;


    ArticleListScrollListener(BaseArticleListItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrolling = true;
        }
        this.scrollState = state;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Refresh is enabled only while row 0 is the first visible row, so a pull gesture further
        // down the list scrolls instead of refreshing.
        if (firstVisibleItem == 0) {
            fragment.refreshLayout.setEnabled(true);
        } else {
            fragment.refreshLayout.setEnabled(false);
        }

        if (absListView.getChildCount() > 0) {
            loadMoreIfNeeded(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

            // Index 1 is measured. With fewer than two children it is null, and no direction is
            // reported for that callback.
            View firstChild = absListView.getChildAt(1);
            if (firstChild != null) {
                int location[] = new int[2];
                firstChild.getLocationOnScreen(location);

                // A position change decides the direction directly, for example 3 after 2 counts
                // as down. The stored top is then reset for the new row.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    if (firstVisibleItem > lastFirstVisibleItem) {
                        onScrollDown();
                    } else {
                        onScrollUp();
                    }

                    lastFirstVisibleItem = firstVisibleItem;
                    lastItemTop = location[1];
                } else {
                    // At the same position, a smaller screen y (for example 120 after 180) means
                    // the content moved up and is handled as scrolling down. Equal values report
                    // nothing.
                    if (lastItemTop > location[1]) {//向下滑动
                        onScrollDown();
                    } else if (lastItemTop < location[1]){//向上滑动
                        onScrollUp();
                    }

                    lastItemTop = location[1];
                }
            }
        }

    }

    /**
     * When scrolling is set, calls setLoading(true) on the fragment listener and hides the toolbar
     * if tab auto-hide is on.
     */
    private void onScrollDown() {
        if (!lastScrollUp && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            scrolling = true;
        lastScrollUp = true;

        if (scrolling) {
            if (fragment.listener != null)
                fragment.listener.setLoading(true);

            if (fragment.app.settings.isTabAutoHide())
                fragment.setToolbarVisible(false);
            scrolling = false;
        }
    }

    /**
     * Mirror of onScrollDown for upward movement: it passes false to setLoading and shows the
     * toolbar.
     */
    private void onScrollUp() {
        if (lastScrollUp && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            scrolling = true;
        lastScrollUp = false;

        if (scrolling) {
            if (fragment.listener != null)
                fragment.listener.setLoading(false);

            if (fragment.app.settings.isTabAutoHide())
                fragment.setToolbarVisible(true);
            scrolling = false;
        }
    }

    private void loadMoreIfNeeded(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No prefetch while a fetch is running, before the first load has finished, after the last
        // page, on an empty list, or on a mobile connection.
        if (fragment.loading || !fragment.loaded ||
                fragment.adapter.hasNoMore() || fragment.adapter.getArticleCount() == 0 ||
                CommonUtils.isMobileConnected(fragment.getAppContext())) {
            return;
        }

        // Prefetch when fewer than 10 rows remain from the first visible one. For example, 30
        // total with the first visible at 21 leaves 9.
        if (totalItemCount - firstVisibleItem < 10) {
            String time = "";
            String lastId = fragment.adapter.getLastArticleId();
            if (lastId.isEmpty()) {
                time = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
            } else {
                NewsSummary summary = fragment.app.newsCache.getSummary(lastId);
                // Same cursor choice as ArticleListLoadMoreListener, with an added null check on
                // displayState. Without a summary the time stays empty.
                if (fragment.displayState != null && summary != null) {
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

            // Requests 20 articles from the cursor and appends a "more" placeholder row, the same
            // way the end-of-list listener does.
            fragment.fetchArticles(time, 20, false, false);

            List<String> items = new ArrayList<String>();
            items.add("more");
            fragment.adapter.appendItems(items);
            fragment.adapter.notifyDataSetChanged();
        }

    }


}
