/*
 * Shows the sites of one discovery group, chosen by the type passed to newInstance. The list is
 * filled from app.groupCache. When the page is visible and that cache is empty, a fetch starts
 * through siteApi and the refresh spinner shows. Results arrive through onItemChecked, which
 * either refreshes the adapter from the cache or shows a failure toast, and stops the spinner in
 * both cases. Subscribe and discovery listeners stay registered only while the view exists.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.callback.ItemCheckCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.SiteListAdapter;

public class DiscoverySiteListFragment extends BaseFragment implements ItemCheckCallback, ItemCallback{
    private View rootView;
    private ListView listView;
    SwipeRefreshLayout swipeRefresh;
    private SiteListAdapter adapter;
    /**
     * Read from the arguments in onCreateView. Without arguments it stays 0.
     */
    private int groupType;

    /**
     * Becomes true once the view is built, so a loadIfVisible call that comes earlier from
     * setUserVisibleHint never touches swipeRefresh before it exists.
     */
    private boolean loaded = false;
    MatrixApplication app = MatrixApplication.instance;

    public static DiscoverySiteListFragment newInstance(int type) {
        DiscoverySiteListFragment fragment = new DiscoverySiteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("discovery_group_type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadIfVisible() {
        if (userVisible && loaded) {
            if (app.groupCache.getSites(groupType).isEmpty()) {
                // data not available, load now
                swipeRefresh.setRefreshing(true);
                loadSites();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            groupType = args.getInt("discovery_group_type");
        }
        rootView = createView(inflater);
        // loaded must be set before this call. If the page is already visible, this is where the
        // first fetch starts.
        loaded = true;
        loadIfVisible();

        // These are registered with the view and removed in onDestroyView, so broadcasts never
        // reach a fragment without its list.
        BroadcastReceiverProxy.addSubscribeListener(this);
        BroadcastReceiverProxy.addDiscoveryListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        BroadcastReceiverProxy.removeSubscribeListener(this);
        BroadcastReceiverProxy.removeDiscoveryListener(this);
        super.onDestroyView();
    }

    private View createView(LayoutInflater inflater) {
        View listView = inflater.inflate(R.layout.fragment_discovery_site_list, null);
        swipeRefresh = (SwipeRefreshLayout)listView.findViewById(R.id.swipeRefreshLayout);
        setRefreshColors();
        swipeRefresh.setOnRefreshListener(new SiteListRefreshListener(this));

        this.listView = (ListView) listView.findViewById(R.id.site_list_view);
        adapter = new SiteListAdapter(getActivity());
        this.listView.setAdapter(adapter);
        // Shows whatever the cache already holds for this group before any fetch returns.
        refreshAdapter();
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refreshAdapter(){
        adapter.setSites(app.groupCache.getSites(groupType));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(int site, boolean enabled) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        // Reached after BaseFragment.delayRefresh has waited. The fetch starts and the spinner
        // shows until onItemChecked answers.
        loadSites();
        swipeRefresh.setRefreshing(true);
    }

    final void loadSites() {
        // Only groups 1, 3, 4 and 9 start a fetch. For any other type no request is sent.
        if (groupType == 1) {
            app.siteApi.fetchRecommend();
        } else if (groupType == 3) {
            app.siteApi.fetchEditorRecommended();
        } else if (groupType == 4) {
            app.siteApi.fetchRandom();
        } else if (groupType == 9) {
            app.siteApi.fetchRecentlyAdded();
        }
    }

    private void setRefreshColors(){
        swipeRefresh.setColorSchemeResources(app.getThemeResourceId(R.attr.refresh_color_one), app.getThemeResourceId(R.attr.refresh_color_two),app.getThemeResourceId(R.attr.refresh_color_three));
    }

    @Override
    public void onItemChecked(int groupType, boolean success) {
        // Results for other group types are ignored.
        if(groupType == this.groupType){
            if(success){
                refreshAdapter();
            }else{
                Toast.makeText(app.getApplicationContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
            }
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemEnabled(int site, boolean enabled) {

    }
}
