/*
 * Shared list page. onCreateView inflates the list template and wires a swipe-to-refresh layout
 * with theme colours and a BaseListRefreshListener. It also looks up the pullable list view for
 * subclasses to fill.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.ui.widgets.autoload.PullableListView;

public class BaseListFragment extends BaseFragment {
    protected MatrixApplication app;
    protected PullableListView listView;
    protected View rootView;
    protected SwipeRefreshLayout swipeRefresh;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is set before initViews because initSwipeColors reads theme resource ids through
        // app.
        app = MatrixApplication.instance;
        rootView = inflater.inflate(R.layout.fragment_list_template, null);
        initViews();
        return rootView;
    }

    @Override
    protected void loadIfVisible() {

    }

    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        initSwipeColors();
        swipeRefresh.setOnRefreshListener(new BaseListRefreshListener(this));
        listView = (PullableListView)rootView.findViewById(R.id.list_view);
    }

    private void initSwipeColors(){
        // Each refresh_color attribute is resolved against the current theme to a colour resource
        // id, so the spinner follows the active theme.
        swipeRefresh.setColorSchemeResources(app.getThemeResourceId(R.attr.refresh_color_one), app.getThemeResourceId(R.attr.refresh_color_two),app.getThemeResourceId(R.attr.refresh_color_three));
    }
}
