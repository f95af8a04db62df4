/*
 * Shows the system message list with swipe-to-refresh and load-more paging. The first load is page
 * 0, started from a delayed refresh after the view is built. loadPage clears the cached ids for
 * page 0 and asks the message API for the page. onStop2 reads the cached ids into the adapter and
 * decides from their count whether more pages exist.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.PlaybackCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.SystemMessageAdapter;
import com.hl.matrix.ui.widgets.autoload.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment implements
		PlaybackCallback {


	private LinearLayout footerView;

	private MatrixApplication app;

	private SwipeRefreshLayout refreshLayout;

	SystemMessageAdapter adapter;

	PullableListView listView;

	/**
	 * True while the no-more footer is attached.
	 */
	boolean noMoreShown = false;

	public static SystemMessageFragment newInstance() {
		SystemMessageFragment f = new SystemMessageFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole lifetime and removed in onDestroy, not tied to the
		// view.
		BroadcastReceiverProxy.addMessageListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastReceiverProxy.removeMessageListener(this);
	}

	private View rootView;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		app = MatrixApplication.instance;
		rootView = inflater.inflate(R.layout.fragment_system_message, null);
		initViews();
		// The first load goes through the base class's delayed refresh; onDelayedRefresh then
		// shows the spinner and requests page 0.
		delayRefresh(100);
		return rootView;
	}

	@Override
	protected void loadIfVisible() {

	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(app.getThemeResourceId(R.attr.refresh_color_one), app.getThemeResourceId(R.attr.refresh_color_two), app.getThemeResourceId(R.attr.refresh_color_three));
		refreshLayout.setOnRefreshListener(new SystemMessageRefreshListener(this));

		listView = (PullableListView) rootView.findViewById(R.id.system_msg_list);
		adapter = new SystemMessageAdapter(getActivity());
		listView.setAdapter(adapter);

		listView.setOnLoadListener(new SystemMessageLoadMoreListener(this));
		// Load-more starts disabled and hidden until onStop2 sees a full page.
		listView.setCanLoadMore(false);
		listView.setPullRefreshEnabled(false);
		listView.setLoadmoreVisible(false);
		// The footer is inflated once and reused; onStop2 attaches and detaches it.
		footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.no_more_layout, null);
	}


	@Override
	public void onDelayedRefresh() {
		super.onDelayedRefresh();
		refreshLayout.setRefreshing(true);
		loadPage(0);
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onStop2() {
		refreshLayout.setRefreshing(false);
		// Copies the cached ids into a new list, so the adapter does not hold the cache's own
		// list.
		List sites = new ArrayList<>(app.peopleCache.getPagedIds("system_message"));
		adapter.setMessageIds(sites);
		adapter.notifyDataSetChanged();
		int c = 0;
		if (sites != null) {
			c = sites.size();
		} else {
			c = 0;
		}

		// Pages hold 20 ids: 40 ids means full pages and enables load-more, while 0 or 45 shows
		// the no-more footer and disables it.
		if (c == 0 || c % 20 != 0) {
			// a page that is not full means there is no more data
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
			noMoreShown = true;
			listView.setCanLoadMore(false);
			listView.setLoadmoreVisible(false);
		} else {
			listView.removeFooterView(footerView);
			noMoreShown = false;
			listView.setCanLoadMore(true);
		}

		// Ends any load-more in progress in both cases.
		listView.finishLoading();

	}


	@Override
	public void onItemSelected(int position, boolean selected) {

	}
	/**
	 * Page 0 drops the cached ids first, so the first page starts from an empty cached list.
	 */
	final void loadPage(int page) {
		if (page == 0) {
			app.peopleCache.removePagedKey("system_message");
		}
		app.messageApi.listSystemMessages(page);	
	}
}
