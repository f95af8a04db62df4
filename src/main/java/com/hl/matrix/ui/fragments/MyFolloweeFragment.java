/*
 * Lists the accounts that a given user follows. newInstance stores the People object in the
 * arguments, and onCreateView reads it back, builds the title and the list, and shows ids already
 * held in peopleCache2. The network fetch runs in onDelayedRefresh. It shows the spinner and asks
 * followApi for the list. FolloweeFetchCallback then reloads from the cache and stops the spinner,
 * but only if the fragment is still added.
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
import com.hl.matrix.ui.adapters.FollowingPeopleAdapter;
import com.hl.matrix.ui.widgets.IconFontTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyFolloweeFragment extends BaseFragment {

	private MatrixApplication app;
	private View rootView;
	private SwipeRefreshLayout refreshLayout;
	private ListView followeeList;
	private FollowingPeopleAdapter followeeAdapter;
	private People user;
	boolean isSelf = false;

	/**
	 * Returns null for a null user, so callers must check the result before showing it.
	 */
	public static MyFolloweeFragment newInstance(People user) {
		if (user == null) {
			return null;
		} else {
			MyFolloweeFragment fragment = new MyFolloweeFragment();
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
		rootView = inflater.inflate(R.layout.fragment_my_followee, null);
		// Relies on user having been supplied through newInstance; otherwise user is null here.
		if (user.id.equals(app.accountManager.getUserId())) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		setupTitleBar();
		setupList();
		// The fetch itself happens in onDelayedRefresh; until then the list shows cached ids from
		// setupList.
		delayRefresh(100);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadFollowees();
	}

	private void setupTitleBar() {
		RelativeLayout leftBtn = (RelativeLayout) rootView
				.findViewById(R.id.left_layout);
		leftBtn.setVisibility(View.VISIBLE);
		IconFontTextView leftIcon = (IconFontTextView) rootView
				.findViewById(R.id.left_icon);
		leftIcon.setText(R.string.back_icon);
		leftBtn.setOnClickListener(new FolloweeBackClickListener(this));
		RelativeLayout rightBtn = (RelativeLayout) rootView
				.findViewById(R.id.right_layout);
		IconFontTextView rightIcon = (IconFontTextView) rootView
				.findViewById(R.id.right_icon);
		rightBtn.setVisibility(View.GONE);
		// The right button is hidden, so its listener only matters if the button is shown
		// elsewhere.
		rightBtn.setOnClickListener(new NoOpClickListener(this));

		TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
		UserProfile userProfile = app.accountManager.getAccount();
		if (userProfile != null) {
			// Title choice, for example: if viewing your own profile, the my_label text is used.
			// For another user with an empty nickName, her_label is used when gender is "female"
			// and his_label otherwise. Anyone else gets their nickName. With no account loaded,
			// the title is empty.
			if (userProfile._id.equals(user.id)) {
				titleText.setText(getString(R.string.followee_list_title,
						getString(R.string.my_label)));
			} else if (user.nickName.isEmpty()) {
				if (user.gender.equals("female")) {
					titleText.setText(getString(R.string.followee_list_title,
							getString(R.string.her_label)));
				} else {
					titleText.setText(getString(R.string.followee_list_title,
							getString(R.string.his_label)));
				}

			} else {
				titleText.setText(getString(R.string.followee_list_title,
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
				.setOnRefreshListener(new FolloweeRefreshListener(this));
		followeeList = (ListView) rootView.findViewById(R.id.followee_list);
		followeeAdapter = new FollowingPeopleAdapter(getActivity());
		followeeList.setAdapter(followeeAdapter);
		loadFollowees();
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
		fetchFollowees();
	}

	final void fetchFollowees() {
		FolloweeFetchCallback callback = new FolloweeFetchCallback(
				new WeakReference<MyFolloweeFragment>(this));
		app.followApi.listFollowees(user.id, 0, callback);
	}

	private void loadFollowees() {
		// Copies the cached id collection into a new ArrayList before handing it to the adapter.
		followeeAdapter.setItems(new ArrayList<String>(app.peopleCache2.getSubscribedIds(user.id)));
		followeeAdapter.notifyDataSetChanged();
	}

	private void stopRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Static, and holds the fragment only weakly, so a pending request does not keep the fragment
	 * alive. The isAdded checks stop view updates once the fragment has left its activity.
	 */
	private static class FolloweeFetchCallback implements ListCallback {

		private WeakReference<MyFolloweeFragment> holderRef;

		public FolloweeFetchCallback(WeakReference<MyFolloweeFragment> holder) {
			holderRef = holder;
		}

		@Override
		public void onListLoaded(List<String> followeeIds) {
			MyFolloweeFragment f = holderRef.get();
			if (f != null && f.isAdded()) {
				f.loadFollowees();
				f.stopRefreshing();
			}
		}

		@Override
		public void onClear() {
			MyFolloweeFragment f = holderRef.get();
			if (f != null && f.isAdded()) {
				f.stopRefreshing();
			}
		}

	}

}
