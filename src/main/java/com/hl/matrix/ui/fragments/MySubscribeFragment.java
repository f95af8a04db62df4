/*
 * Shows the logged-in user's subscriptions as expandable groups taken from subscribeManager, or an
 * empty-state layout when there are none or no one is logged in. newInstance passes a group id.
 * onCreateView builds the views, ties the adapter's actions to the host activity, and calls
 * updateList with that id so the group opens expanded. Later refreshes from lifecycle hooks,
 * ActionCallback and the group-change broadcast call updateList with an empty id, so no group is
 * expanded. The broadcast listener added in onCreateView is removed in onDestroyView.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ActionCallback;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorLinerLayout;
import com.hl.matrix.ui.activities.MySubscribeActivity;
import com.hl.matrix.ui.adapters.SubscribeListAdapter;
import com.hl.matrix.util.CommonUtils;

import java.util.List;

public class MySubscribeFragment extends BaseTabFragment implements
		ActionCallback {
	private View rootView;
	MatrixApplication app5;
	private SwipeRefreshLayout refreshLayout;
	private SubscribeListAdapter subscribeAdapter;
	private ExpandableListView subscribeList;
	private ColorLinerLayout colorLayout;
	Activity activity;
	private LinearLayout hasSubscribeLayout;
	private LinearLayout emptySubscribeLayout;
	/**
	 * Group id from the arguments. It keeps its initial value when the fragment has no arguments.
	 */
	private String idExtra = "";

	public static MySubscribeFragment newInstance(String idExtra) {
		Bundle args = new Bundle();
		args.putString("id_extra", idExtra);
		MySubscribeFragment fragment = new MySubscribeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			idExtra = args.getString("id_extra");
		}
		rootView = inflater.inflate(R.layout.my_subscribe_layout, null);
		// The layout's root must be a ColorLinerLayout for this cast to succeed. onLoad reapplies
		// the theme to it.
		colorLayout = (ColorLinerLayout) rootView;
		app5 = (MatrixApplication) getActivity().getApplication();
		activity = getActivity();
		setupTitleBar();
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(
				app5.getThemeResourceId(R.attr.refresh_color_one),
				app5.getThemeResourceId(R.attr.refresh_color_two),
				app5.getThemeResourceId(R.attr.refresh_color_three));
		refreshLayout
				.setOnRefreshListener(new SubscribeRefreshListener(this));
		hasSubscribeLayout = (LinearLayout) rootView
				.findViewById(R.id.has_subscribe_layout);
		emptySubscribeLayout = (LinearLayout) rootView
				.findViewById(R.id.empty_subscribe_layout);
		subscribeList = (ExpandableListView) rootView
				.findViewById(R.id.subscribe_site_list);
		subscribeAdapter = new SubscribeListAdapter(app5, subscribeList);
		subscribeAdapter.setActivity(getActivity());
		subscribeList.setAdapter(subscribeAdapter);
		// Requires the host activity to be a MySubscribeActivity, because the cast throws
		// otherwise.
		subscribeAdapter
				.setListener((SubscribeListAdapter.SubscribeActionListener) ((MySubscribeActivity) getActivity()));

		updateList(idExtra);
		BroadcastReceiverProxy.addGroupChangeListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		BroadcastReceiverProxy.removeGroupChangeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs whether the fragment is being hidden or shown, and before the super call.
		updateList("");
		super.onHiddenChanged(hidden);
	}

	private void setupTitleBar() {
		View leftLayout = rootView.findViewById(R.id.left_layout);
		leftLayout.setOnClickListener(new SubscribeBackClickListener(this));
		TextView ttitle = (TextView) rootView.findViewById(R.id.title_text);
		ttitle.setText(R.string.subscribe_manage);
		View rightLayout = rootView.findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.VISIBLE);
		TextView rightIcon = (TextView) rootView.findViewById(R.id.right_icon);
		rightIcon.setText(R.string.manage);
		rightIcon.setTextSize(14);
		rightLayout
				.setOnClickListener(new SubscribeManageClickListener(this));
	}

	/**
	 * showEmptyView starts true and is cleared only when the fragment is added, someone is logged
	 * in and getAllItems(true) is non-empty. When the fragment is not added, no view is touched at
	 * all. Example: groups with ids [a, b, c] and id "b" give expandedPosition 1, so group b is
	 * selected and expanded.
	 */
	public void updateList(String id) {
		boolean showEmptyView = true;
		if (isAdded()) {
			if (app5.isLoggedIn()) {
				if (!app5.subscribeManager.getAllItems(true).isEmpty()) {
					showEmptyView = false;
					// The visibility is checked before setting it, so the view is changed only
					// when its state actually differs.
					if (hasSubscribeLayout.getVisibility() != View.VISIBLE) {
						hasSubscribeLayout.setVisibility(View.VISIBLE);
					}
					if (emptySubscribeLayout.getVisibility() != View.GONE) {
						emptySubscribeLayout.setVisibility(View.GONE);
					}
					List<GroupItem> groups = app5.subscribeManager.getGroups();
					// position of the group whose id was requested, if any
					int expandedPosition = -1;
					// The loop does not stop at the first match, so if ids repeat, the last
					// matching position wins. An id that matches no group leaves -1, and nothing
					// is expanded.
					for (int i = 0; i < groups.size(); i++) {
						GroupItem item = groups.get(i);
						if (item._id.equals(id)) {
							expandedPosition = i;
						}
					}
					subscribeAdapter.setGroups(groups);
					subscribeAdapter.notifyDataSetChanged();
					if (expandedPosition != -1) {
						subscribeList.setSelectedGroup(expandedPosition);
						subscribeList.expandGroup(expandedPosition);
					}
				}
			}
			// Also covers the logged-out case and the case of no items, hiding the list and
			// showing the empty layout.
			if (showEmptyView) {
				if (hasSubscribeLayout.getVisibility() != View.GONE) {
					hasSubscribeLayout.setVisibility(View.GONE);
				}
				if (emptySubscribeLayout.getVisibility() != View.VISIBLE) {
					emptySubscribeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onResume2() {
		updateList("");
	}

	@Override
	public void onDestroy2() {
		updateList("");
	}

	@Override
	public void onItemEnabled(int index, boolean enabled) {
		// Rebuilds the list and stops any running swipe refresh.
		updateList("");
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onItemUpdated(int index, boolean enabled) {
		updateList("");
		refreshLayout.setRefreshing(false);
		// Same as onItemEnabled, plus a short toast reporting that the list was refreshed.
		Toast.makeText(app5.getApplicationContext(),
				R.string.refresh_subscribe_list_success, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRefresh() {
		updateList("");
	}

	@Override
	public void onLoad() {
		// Redraws the rows and reapplies the activity's current theme to the root layout.
		subscribeAdapter.notifyDataSetChanged();
		CommonUtils.applyColorTheme(colorLayout, getActivity().getTheme());
	}

	@Override
	public void onAction() {
		updateList("");
	}

}
