/*
 * Lists the user's submitted feedback in a swipe-to-refresh list. The first load is deferred with
 * runDelayed, and onDelayFinished starts it. FeedbackResponseHandler receives the response and
 * passes the raw body to FeedbackLoadTask on the thread pool. On failure it reports the error to
 * themeManager and stops the refresh spinner through a WeakReference to the activity.
 */
package com.hl.matrix.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FeedbackItem;
import com.hl.matrix.ui.adapters.FeedbackAdapter;
import com.hl.matrix.ui.widgets.autoload.PullableListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.Header;

public class MyFeedbackActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private PullableListView listView;
    private FeedbackAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_template);
        initTitleBar();
        initViews();
        // Defers the first load rather than requesting it during onCreate.
        runDelayed(100);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.my_feedback);

        findViewById(R.id.left_layout).setOnClickListener(new FeedbackBackClickListener2(this));
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        setupRefreshColors();
        refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));

        listView = (PullableListView) findViewById(R.id.list_view);
        adapter = new FeedbackAdapter(this);
        listView.setAdapter(adapter);
        // Pull-down, pull-up and load-more are all turned off, so the list is refreshed only
        // through the SwipeRefreshLayout listener.
        listView.setPullDownEnabled(false);
        listView.setPullUpEnabled(false);
        listView.setLoadmoreVisible(false);
    }

    private void setupRefreshColors() {
        refreshLayout.setColorSchemeResources(
            app.getThemeResourceId(R.attr.refresh_color_one),
            app.getThemeResourceId(R.attr.refresh_color_two),
            app.getThemeResourceId(R.attr.refresh_color_three));
    }

    @Override
    public void onDelayFinished() {
        super.onDelayFinished();
        loadFeedbackList();
    }

    /**
     * Creates a new handler for each request and gives it a weak reference, so a pending request
     * does not keep the activity alive.
     */
    final void loadFeedbackList() {
        FeedbackResponseHandler resp = new FeedbackResponseHandler();
        resp.setActivityRef(new WeakReference<>(this));
        // The arguments 0 and 100 are fixed, so every load asks for the same range.
        app.themeManager.getFeedbackList(0, 100, resp);
    }

    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Replaces the adapter's items and redraws the list.
     */
    void updateFeedbackList(List<FeedbackItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The handler must have setActivityRef called before a failure arrives, because onFailure
     * reads activityRef directly.
     */
    static class FeedbackResponseHandler extends AsyncHttpResponseHandler {
        WeakReference<MyFeedbackActivity> activityRef;

        public void setActivityRef(final WeakReference<MyFeedbackActivity> activityRef) {
            this.activityRef = activityRef;
        }

        /**
         * The constructor is private, so only code inside MyFeedbackActivity can create the
         * handler.
         */
        private FeedbackResponseHandler() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            FeedbackLoadTask task = new FeedbackLoadTask(this);
            // The response body is handed to a task on the shared thread-pool executor instead of
            // being handled on the callback thread.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The error is always reported; the spinner is stopped only if the activity has not
            // been collected.
            MatrixApplication.instance.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
            MyFeedbackActivity activity = activityRef.get();
            if (activity != null) {
                activity.stopRefreshing();
            }
        }
    }

}
