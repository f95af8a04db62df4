/*
 * Scroll listener for the article list that does three jobs on each scroll event. It enables
 * pull-to-refresh only while the first row is at the top. It requests the next page when fewer
 * than ten rows remain from the first visible one. It also reports scroll direction to the
 * fragment's listener. Direction comes from the first visible position or, if that has not
 * changed, from the on-screen top of the second child. A report is sent when a touch scroll starts
 * and when the direction reverses during one.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

class ListScrollListener implements AbsListView.OnScrollListener {
    final ArticleListFragment fragment;
    /**
     * Last first-visible position seen. It starts at 1, so a first event at position 0 reads as a
     * downward scroll.
     */
    private int firstVisibleItem;
    /**
     * Screen y of the second child at the last event; it is compared only when the first visible
     * position has not changed.
     */
    private int lastTop;
    private int lastScrollState;
    /**
     * Set when a touch scroll begins or reverses, and cleared by the next direction report.
     */
    private boolean pendingNotify;
    /**
     * True after movement toward later rows (onScrollUp), false after movement toward earlier
     * rows.
     */
    private boolean lastDirectionUp;

    ListScrollListener(ArticleListFragment fragment) {
        this.fragment = fragment;
        firstVisibleItem = 1;
        lastTop = 0;
        lastScrollState = SCROLL_STATE_IDLE;
        pendingNotify = false;
        lastDirectionUp = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll arms a report; fling and idle states do not.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
            pendingNotify = true;
        lastScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the top, the refresh gesture is allowed and setLoading(false) is forced, whatever
        // pendingNotify holds.
        if (firstVisibleItem == 0) {
            fragment.swipeRefreshLayout.setEnabled(true);
            onScrollDown(true);
        } else
            fragment.swipeRefreshLayout.setEnabled(false);

        if (view.getChildCount() > 0) {
            loadMoreIfNeeded(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The second child, at index 1, is tracked; with only one child getChildAt returns
            // null and direction detection is skipped.
            View child = view.getChildAt(1);
            if (child != null) {
                int location[] = new int[2];
                child.getLocationOnScreen(location);
                if (firstVisibleItem != this.firstVisibleItem) {
                    if (firstVisibleItem > this.firstVisibleItem)
                        onScrollUp(false);
                    else
                        onScrollDown(false);
                    this.firstVisibleItem = firstVisibleItem;
                    lastTop = location[1];
                } else {
                    // With the same first row, a smaller y means the content moved up. Example:
                    // lastTop 400 and now 380 calls onScrollUp; equal values report nothing.
                    if (lastTop > location[1])
                        onScrollUp(false);
                    else if (lastTop < location[1])
                        onScrollDown(false);
                    lastTop = location[1];
                }
            }
        }
    }

    private void onScrollUp(boolean forceUpdate) {
        // A switch from down to up during a touch scroll arms a new report.
        if (!lastDirectionUp) {
            if (lastScrollState == SCROLL_STATE_TOUCH_SCROLL) {
                pendingNotify = true;
            }
        }
        lastDirectionUp = true;
        if (pendingNotify || forceUpdate) {
            if (fragment.listener != null) {
                // Up reports true and down reports false; clearing the flag makes each armed
                // report fire once.
                fragment.listener.setLoading(true);
            }
            pendingNotify = false;
        }
    }

    private void onScrollDown(boolean forceUpdate) {
        if (lastDirectionUp) {
            if (lastScrollState == SCROLL_STATE_TOUCH_SCROLL)
                pendingNotify = true;
        }
        lastDirectionUp = false;
        if (pendingNotify || forceUpdate) {
            if (fragment.listener != null) {
                fragment.listener.setLoading(false);
            }
            pendingNotify = false;
        }
    }

    private void loadMoreIfNeeded(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only when no load is running, the previous load has completed, no 'more' row
        // is already shown, the list is not empty and the device is not on a mobile connection.
        if (!fragment.loading && fragment.loadComplete && !fragment.adapter.hasLoadingMore() && fragment.adapter.getArticleCount() != 0 && !CommonUtils.isMobileConnected(fragment.getAppContext())) {
            // Example: with 45 rows in total and first visible 37, 45 - 37 = 8 < 10, so a page is
            // requested.
            if (totalItemCount - firstVisibleItem < 10) {
                String timeStr = "";
                String next = fragment.adapter.getLastArticleId();
                // An empty last id falls back to the current local time as the cursor.
                if (next.isEmpty())
                    timeStr = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
                else {
                    NewsSummary summary = fragment.app.newsCache.getSummary(next);
                    if (fragment.displayState != null && summary != null) {
                        // Favorites (classType 5) use the favorite time, the history list uses the
                        // read time, and all others use the creation time. If the summary or
                        // display state is missing, the cursor stays empty.
                        if (fragment.displayState.classType == 5)
                            timeStr = TimeUtils.formatIso8601(summary.favoriteAt);
                        else if (fragment.displayState.displayType.equals("history"))
                            timeStr = TimeUtils.formatIso8601(summary.readAt);
                        else
                            timeStr = TimeUtils.formatIso8601(summary.createAt);
                    }
                }
                // Requests 20 articles from the cursor time, then appends a 'more' placeholder row
                // and refreshes the list.
                fragment.loadArticles(timeStr, 20, false, false);
                List<String> states = new ArrayList<>();
                states.add("more");
                fragment.adapter.appendItems(states);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
