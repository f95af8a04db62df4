/*
 * Shows articles from people the user follows, under a two-button title switch whose left button
 * leads to hot recommended. newInstance stores a display state of class type 6 and article type 5,
 * with no group. bindDataSource starts a refresh task when logged in and the display state is
 * stale, and empties the list when logged out. fetchArticles registers the display state with the
 * app and queries followApi. onDestroyView removes the display state from the app again.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FollowArticleListFragment extends BaseArticleListItemFragment {

    public static FollowArticleListFragment newInstance(int page, ViewStateCallback listener) {
        FollowArticleListFragment f = new FollowArticleListFragment();
        f.setListener(listener);

        Bundle args = new Bundle();
        UIDefine.DisplayState displayState = new UIDefine.DisplayState();
        displayState.classType = 6;
        args.putParcelable("display_state", displayState);
        args.putInt("page_index", page);
        // Unlike the favorite lists, the article type is fixed here rather than passed in.
        args.putInt("article_type", 5);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupTitleBar();
        updateBottomPadding();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addDisplayState made by fetchArticles for this fragment's state.
        app.removeDisplayState(displayState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinds each time the page is shown, so a login or logout while hidden is reflected.
        if (!hidden)
            bindDataSource();
    }

    @Override
    protected void loadIfVisible() {
        onLoadFinished();
    }

    @Override
    public void onBack() {
        super.onBack();
        // Padding is recomputed after returning to this page.
        updateBottomPadding();
    }

    private void setupTitleBar() {
        if (rootView != null) {
            ViewGroup titleBarHolder = (ViewGroup)rootView.findViewById(R.id.title_bar_holder);
            View titleBarSwitch = LayoutInflater.from(getActivity()).inflate(R.layout.title_bar_switch, null);
            titleBarHolder.addView(titleBarSwitch);
            // The right button gets no listener and is styled as selected, since it stands for
            // this page.
            titleBarSwitch.setOnClickListener(new DebouncedClickListener(this));
            ColorTextView leftButton = (ColorTextView)rootView.findViewById(R.id.left_btn);
            leftButton.setBackgroundAttr(getActivity().getTheme(), R.attr.left_edge_corner_unselected);
            leftButton.setTextColorAttr(getActivity().getTheme(), R.attr.white);
            leftButton.setText(R.string.hot_recommended);
            leftButton.setOnClickListener(new FollowTabClickListener(this));
            ColorTextView rightButton = (ColorTextView)rootView.findViewById(R.id.right_btn);
            rightButton.setBackgroundAttr(getActivity().getTheme(), R.attr.right_edge_corner_selected);
            rightButton.setTextColor(app.getResources().getColor(R.color.daylight_normal_text_color));
            rightButton.setText(R.string.followee_people);
        }
    }

    @Override
    protected void bindDataSource() {
        if (app.isLoggedIn()) {
            // While logged in, nothing happens until the view exists; a fresh display state leads
            // to no further load here.
            if (viewCreated) {
                if (userVisible)
                    onLoadFinished();
                if (!app.isDisplayStateFresh(displayState))
                    initViews();
            }
        } else {
            // When logged out, the list is emptied and refresh is re-enabled.
            updateRefreshEnabled(true);
            adapter.setItems(new ArrayList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLoadFinished() {
    }

    public void initViews() {
        RefreshDelayTask delayTask = new RefreshDelayTask();
        delayTask.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
        // Passes 100 to the task, where the favorite list passes 200.
        delayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 100);
    }

    @Override
    protected void fetchArticles(String lastId, int limit, boolean deleteAll, boolean append) {
        // The loading flag drops a request while another is in flight; when logged out, only the
        // spinner is stopped.
        if (!loading) {
            if (app.isLoggedIn()) {
                loaded = false;
                loading = true;
                ArticleListResponseHandler handler = new ArticleListResponseHandler();
                handler.setArticleType(articleType);
                handler.setDisplayState(new UIDefine.DisplayState(displayState));
                handler.setRefresh(deleteAll);
                handler.setLoadMore(append);
                handler.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
                app.addDisplayState(displayState);
                // An empty list and an empty string are sent with lastId and limit for paging.
                app.followApi.findFollowWithHandler(new ArrayList(), lastId, "", limit, true, handler);
            } else
                refreshLayout.setRefreshing(false);
        }
    }

}
