/*
 * Shows the conversation list held in app.peopleCache, with pull-to-refresh that asks messageApi
 * for page 0. The fragment registers itself as a message listener with BroadcastReceiverProxy from
 * onCreate until onDestroy. onStart2, which arrives through that registration, stops the spinner
 * and refills the adapter from the cache. onStart also refills from the cache each time the
 * fragment starts.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.PlaybackCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.ConversationAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageFragment extends BaseFragment implements PlaybackCallback {
    private MatrixApplication app;

    private View rootView;

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;

    private ConversationAdapter adapter;

    private LoadState loadState = LoadState.INIT;

    public static PrivateMessageFragment newInstance() {
        PrivateMessageFragment fragment = new PrivateMessageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the registration spans the whole fragment
        // lifetime rather than just the view's.
        BroadcastReceiverProxy.addMessageListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastReceiverProxy.removeMessageListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = MatrixApplication.instance;
        rootView = inflater.inflate(R.layout.fragment_private_message, null);

        setupViews();

        delayRefresh(100);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        List<String> conversationIds = app.peopleCache.getIds();
        // Hands the adapter the cache's list directly, whereas onStart2 copies it into a new
        // ArrayList first.
        adapter.setItems(conversationIds);
        adapter.notifyDataSetChanged();
    }

    private void setupViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setColorSchemeResources(app.getThemeResourceId(R.attr.refresh_color_one),
                app.getThemeResourceId(R.attr.refresh_color_two),
                app.getThemeResourceId(R.attr.refresh_color_three));

        refreshLayout.setOnRefreshListener(new PrivateMessageRefreshListener(this));

        listView = (ListView) rootView.findViewById(R.id.conversation_list);

        adapter = new ConversationAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadIfVisible() {
    }

    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        refreshLayout.setRefreshing(true);
        // Only requests page 0. The results arrive later through onStart2.
        loadPage(0);
    }

    @Override
    public void onStart2() {
        refreshLayout.setRefreshing(false);
        // The copy gives the adapter its own list instead of the cache's.
        ArrayList<String> conversationIds = new ArrayList<String>(app.peopleCache.getIds());
        adapter.setItems(conversationIds);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2() {
    }

    @Override
    public void onItemSelected(int p, boolean p1) {
    }

    final void loadPage(int index){
        // Passes only the page index; nothing comes back from this call.
        app.messageApi.listMessages(index);
    }

    enum LoadState {
        INIT, LOADING, NO_MORE;
    }

}
