/*
 * Lists discoverable favorite groups in a pull-to-refresh list. onCreateView inflates the layout,
 * sets up the title bar and list, and registers with BroadcastReceiverProxy as a discovery
 * listener until onDestroyView. A refresh asks themeManager for the latest favorites; the results
 * arrive later through onItemChecked with state 10, which copies app.groupCache into the list
 * shared with the adapter.
 */
package com.hl.matrix.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ItemCheckCallback;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.FavoriteDiscoveryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteDiscoveryFragment extends BaseTabFragment implements ItemCheckCallback {
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private FavoriteDiscoveryAdapter adapter;
    private View rootView;

    ViewStateCallback pageListener = null;
    /**
     * This list is handed to the adapter once and then refilled in place, never replaced, so
     * notifyDataSetChanged is enough to show new data.
     */
    private List<FavoriteGroupItem> groupItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_discovery, null);
        initTitleBar();
        initViews();
        // Registration comes after initViews, so a callback always finds the adapter and refresh
        // layout in place.
        BroadcastReceiverProxy.addDiscoveryListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        BroadcastReceiverProxy.removeDiscoveryListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initTitleBar() {
        View titleBar = rootView.findViewById(R.id.title_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            titleBar.setPadding(0, getDefaultGroupType(), 0, 0);
        rootView.findViewById(R.id.my_favorite_btn).setOnClickListener(new FavoriteTabClickListener(this));
    }

    private void initViews() {
        if (rootView != null) {
            listView = (ListView)rootView.findViewById(R.id.swipeRefreshLayoutList);
            refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
            setRefreshColors();
            refreshLayout.setOnRefreshListener(new FavoriteRefreshListener(this));
            adapter = new FavoriteDiscoveryAdapter(new WeakReference<>(getActivity()));
            adapter.setItems(groupItems);
            listView.setAdapter(adapter);
            applyListPadding();
            delayRefresh(100);
        }
    }

    private void setRefreshColors() {
        refreshLayout.setColorSchemeResources(
                app.getThemeResourceId(R.attr.refresh_color_one),
                app.getThemeResourceId(R.attr.refresh_color_two),
                app.getThemeResourceId(R.attr.refresh_color_three));
    }

    public void setPageListener(ViewStateCallback listener) {
        this.pageListener = listener;
    }

    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        // The spinner stays on until onItemChecked receives state 10.
        refreshLayout.setRefreshing(true);
        loadGroups();
    }

    final void loadGroups() {
        // Nothing is returned here; the list is refilled only when onItemChecked receives state
        // 10.
        app.themeManager.getLatestFavorites("", 20);
    }

    @Override
    public void onItemChecked(int state, boolean flag) {
        // Only state 10 is handled. For it, the spinner stops and the old items are cleared
        // whatever getGroups returns, and the list is told either way.
        if (state == 10) {
            refreshLayout.setRefreshing(false);
            groupItems.clear();
            List<FavoriteGroupItem> items = app.groupCache.getGroups(state);
            if (items != null) {
                groupItems.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void applyListPadding() {
        int paddingDP = app.getResources().getDimensionPixelSize(R.dimen.main_tab_height);
        // Bottom padding of main_tab_height is added to the refresh layout so its last rows clear
        // an area of that height.
        refreshLayout.setPadding(0, 0, 0, paddingDP);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Colors are reapplied so they follow the current theme's attributes.
        setRefreshColors();
    }

}
