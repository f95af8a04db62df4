/*
 * Lists the followers of a given user. newInstance puts the People object into the arguments;
 * onCreateView reads it back, sets the title, and fills the list from peopleCache2.getFavoriteIds.
 * The network fetch runs in onDelayedRefresh. It shows the spinner and calls
 * followApi.listFollowers. FollowerFetchCallback then rereads the cache and stops the spinner, but
 * only while the fragment is still added.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ListCallback;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.ui.adapters.FollowerPeopleAdapter;
import com.hl.matrix.ui.widgets.IconFontTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyFollowerFragment extends BaseFragment {

	private MatrixApplication app;
	private View rootView;
	private SwipeRefreshLayout refreshLayout;
	private ListView followerList;
	private FollowerPeopleAdapter followerAdapter;
	private People user;
	boolean isSelf = false;

	/**
	 * Returns null when user is null, and callers must check for that.
	 */
	public static MyFollowerFragment newInstance(People user) {
		if (user == null) {
			return null;
		} else {
			MyFollowerFragment fragment = new MyFollowerFragment();
			Bundle args = new Bundle();
			args.putParcelable("people_extra", user);
			fragment.setArguments(args);
			return fragment;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			user = args.getParcelable("people_extra");
		}
		app = MatrixApplication.instance;

		rootView = inflater.inflate(R.layout.fragment_my_follower, null);
		// Relies on user having been supplied through newInstance; otherwise user is null here.
		if (user.id.equals(app.accountManager.getUserId())) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		setupTitleBar();
		setupList();
		// The fetch itself runs in onDelayedRefresh; until then the adapter holds the cached ids
		// loaded by setupList.
		delayRefresh(100);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadFollowers();
	}

	private void setupTitleBar() {
		RelativeLayout leftBtn = (RelativeLayout) rootView
				.findViewById(R.id.left_layout);
		leftBtn.setVisibility(View.VISIBLE);
		IconFontTextView leftIcon = (IconFontTextView) rootView
				.findViewById(R.id.left_icon);
		leftIcon.setText(R.string.back_icon);
		leftBtn.setOnClickListener(new FollowerBackClickListener(this));
		RelativeLayout rightBtn = (RelativeLayout) rootView
				.findViewById(R.id.right_layout);
		// The right button is hidden and given a listener of its own.
		rightBtn.setVisibility(View.GONE);
		rightBtn.setOnClickListener(new FollowerNoOpClickListener(this));

		TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
		UserProfile userProfile = app.accountManager.getAccount();
		if (userProfile != null) {
			// Title choice: own profile gives my_label. Another user with an empty nickName gives
			// her_label when gender is "female" and his_label otherwise. A non-empty nickName is
			// used as is. If there is no account, the title is empty.
			if (userProfile._id.equals(user.id)) {
				titleText.setText(getString(R.string.follower_list_title,
						getString(R.string.my_label)));
			} else if (user.nickName.isEmpty()) {
				if (user.gender.equals("female")) {
					titleText.setText(getString(R.string.follower_list_title,
							getString(R.string.her_label)));
				} else {
					titleText.setText(getString(R.string.follower_list_title,
							getString(R.string.his_label)));
				}

			} else {
				titleText.setText(getString(R.string.follower_list_title,
						user.nickName));
			}
		} else {
			titleText.setText("");
		}
	}

	private void setupList() {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefreshLayout);
		setupRefreshColors();
		refreshLayout
				.setOnRefreshListener(new FollowerRefreshListener(this));
		followerList = (ListView) rootView.findViewById(R.id.follower_list);
		followerAdapter = new FollowerPeopleAdapter(getActivity());
		followerList.setAdapter(followerAdapter);
		loadFollowers();
	}

	private void setupRefreshColors() {
		refreshLayout.setColorSchemeResources(
				app.getThemeResourceId(R.attr.refresh_color_one),
				app.getThemeResourceId(R.attr.refresh_color_two),
				app.getThemeResourceId(R.attr.refresh_color_three));
	}

	@Override
	protected void loadIfVisible() {

	}

	@Override
	public void onDelayedRefresh() {
		super.onDelayedRefresh();
		refreshLayout.setRefreshing(true);
		fetchFollowers();
	}

	final void fetchFollowers() {
		// A null user skips the request, which leaves the spinner from onDelayedRefresh running.
		if (user != null) {
			FollowerFetchCallback callback = new FollowerFetchCallback(
					new WeakReference<MyFollowerFragment>(this));
			app.followApi.listFollowers(user.id, 0, callback);
		}
	}

	private void loadFollowers() {
		// Copies the cached follower ids into a new ArrayList for the adapter.
		followerAdapter
				.setItems(new ArrayList<String>(app.peopleCache2.getFavoriteIds(user.id)));
		followerAdapter.notifyDataSetChanged();
	}

	private void stopRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Static, and refers to the fragment only weakly, so a slow request does not keep a finished
	 * fragment in memory. Each method checks isAdded before touching views.
	 */
	private static class FollowerFetchCallback implements ListCallback {

		private WeakReference<MyFollowerFragment> holderRef;

		public FollowerFetchCallback(WeakReference<MyFollowerFragment> holder) {
			holderRef = holder;
		}

		@Override
		public void onListLoaded(List<String> followerIds) {
			MyFollowerFragment f = holderRef.get();
			if (f != null && f.isAdded()) {
				f.loadFollowers();
				f.stopRefreshing();
			}
		}

		@Override
		public void onClear() {
			MyFollowerFragment f = holderRef.get();
			if (f != null && f.isAdded()) {
				f.stopRefreshing();
			}
		}

	}
}
