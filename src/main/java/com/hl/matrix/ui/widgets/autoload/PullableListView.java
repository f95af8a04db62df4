/*
 * Adds a footer-driven load-more mechanism to ListView. Three triggers all go through
 * startLoading, which lets only one request through at a time: a footer click, scrolling that
 * comes to rest on the last row, and, with autoLoad, the last row coming into view. The loading
 * flag is shared state. It is set before the callback and cleared only when the caller calls
 * finishLoading or loadComplete, so a caller must call one of them before another page can be
 * requested.
 */
package com.hl.matrix.ui.widgets.autoload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hl.matrix.R;

/**
 * ListView with a "loading more" footer that asks its OnLoadMoreListener for the next page when a
 * scroll stops at the end of the list or the footer is clicked; with auto-load on, also as soon as
 * the end comes into view. A load lasts until finishLoading()/loadComplete().
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(PullableListView view);
    }

    private OnLoadMoreListener loadListener;
    private View loadMoreView;
    private boolean loadEnabled = true;
    /**
     * Both this flag and loadEnabled only gate startLoading. Neither one hides the footer;
     * setLoadmoreVisible controls that.
     */
    private boolean canLoadMore = true;
    private boolean autoLoad = true;
    /**
     * True from the moment a request is made until the caller calls finishLoading. While it is
     * true, every trigger is ignored rather than queued.
     */
    private boolean loading = false;

    public PullableListView(Context context) {
        super(context);
        init(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LinearLayout footer = new LinearLayout(context);
        // The view is inflated with the wrapper as its parent but not attached, so its layout
        // params come from LinearLayout. It is then added explicitly.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.loading_more, footer, false);
        footer.addView(loadMoreView);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        // The footer is added as a non-selectable row with no data. Once an adapter is set, the
        // footer counts in getCount() and totalItemCount, so the end conditions below are met when
        // the footer row becomes visible, even if there are no data rows.
        addFooterView(footer, null, false);
        // super is called because the list is its own scroll listener. AbsListView holds only one
        // scroll listener, so a later setOnScrollListener call would replace this one.
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    public void setPullUpEnabled(boolean enabled) {
        setLoadEnabled(enabled);
    }

    /** This list has no pull-down refresh of its own (screens wrap it in a SwipeRefreshLayout). */
    public void setPullDownEnabled(boolean enabled) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setPullDownEnabled(enabled);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setAutoLoadEnabled(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Only the inner view is hidden. The wrapping footer row stays in the list and in its item
     * counts.
     */
    public void setLoadmoreVisible(boolean visible) {
        loadMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void finishLoading() {
        loading = false;
    }

    public void loadComplete() {
        finishLoading();
    }

    private void startLoading() {
        // If any one of these conditions holds, the trigger does nothing and nothing is retried
        // later.
        if (loading || !loadEnabled || !canLoadMore || loadListener == null) {
            return;
        }
        // The flag is set before the callback. A listener that calls finishLoading synchronously
        // therefore leaves it false, and triggers that re-enter during the call are ignored.
        loading = true;
        loadListener.onLoadMore(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 20 data rows plus the footer give a count of 21. If the scroll comes to rest
        // with position 20 (the footer) visible, a load is triggered.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires on every scroll frame while the end is in view. The loading flag limits it to
        // one request until finishLoading is called.
        if (autoLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
        }
    }
}
