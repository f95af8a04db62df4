/*
 * Shows the logged-in user's favorite groups in a list and lets the user set a cover image for a
 * group. onCreateView inflates the layout, wires the title bar, list, adapter and empty view, then
 * registers with BroadcastReceiverProxy; onDestroyView removes that registration. The fragment
 * owns the groups list. reloadGroups refills it and notifies the adapter, and it runs on start,
 * when the fragment is shown, on resume and in onDone. Tapping a group records it in selectedGroup
 * and opens an image popup. Results for request codes 2 and 3 go to cropImage, and the crop
 * result, code 4, is written to coverPath and uploaded for selectedGroup.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hl.matrix.R;
import com.hl.matrix.core.callback.BackCallback;
import com.hl.matrix.core.callback.DoneCallback;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.FavoriteGroupAdapter;
import com.hl.matrix.ui.widgets.EmptyView;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.ui.widgets.SelectImagePopupWindow;
import com.hl.matrix.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFragment extends BaseTabFragment implements DoneCallback,
		BackCallback, FavoriteGroupAdapter.FavoriteGroupListener,
		EmptyView.EmptyActionListener {

	private View rootView;
	ViewStateCallback favoriteListener = null;
	private LinearLayout bodyLayout = null;
	SwipeRefreshLayout refreshLayout = null;
	private PullToRefreshListView favoriteListView = null;
	private FavoriteGroupAdapter favoriteAdapter = null;
	/**
	 * Handed to the adapter when the adapter is built. reloadGroups clears and refills this same
	 * list rather than replacing it, then calls notifyDataSetChanged.
	 */
	private List<FavoriteGroupItem> groups = new ArrayList<FavoriteGroupItem>();
	SelectImagePopupWindow imagePopup;
	/**
	 * Set by onGroupClicked and read by saveCover. While it is null, a finished crop is saved to
	 * disk but not uploaded.
	 */
	private FavoriteGroupItem selectedGroup = null;
	/**
	 * Path of the temporary cover file. It is the crop source for request code 3 and the place
	 * where the cropped bitmap from request code 4 is written.
	 */
	String coverPath;
	private EmptyView emptyView = null;

	private View.OnClickListener popupClickListener = new CoverImageClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_favorite_fragment_layout, null);
		ButterKnife.bind(rootView);
		setupTitleBar();
		initViews();
		coverPath = FileUtils.getFavoriteCoverFile(
				app.getApplicationContext(), "coverTemp.png");
		// Both listeners are added here and removed in onDestroyView, so each registration lasts
		// exactly as long as the view.
		BroadcastReceiverProxy.addFavoriteGroupListener(this);
		BroadcastReceiverProxy.addSettingsListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		BroadcastReceiverProxy.removeFavoriteGroupListener(this);
		BroadcastReceiverProxy.removeSettingsListener(this);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		reloadGroups();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			reloadGroups();
		}
	}

	private void setupTitleBar() {

		View titleBar = rootView.findViewById(R.id.title_bar);
		// On API level 19 and above, the title bar is padded down by the status bar height so its
		// content starts below the status bar.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		RelativeLayout rightBtn = (RelativeLayout) rootView
				.findViewById(R.id.right_layout);
		IconFontTextView rightIcon = (IconFontTextView) rootView
				.findViewById(R.id.right_icon);
		rightIcon.setText(R.string.new_favorite_group_icon);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new FavoriteLoginClickListener(this));
		rootView.findViewById(R.id.favorite_discovery_btn).setOnClickListener(new FavoriteDiscoveryClickListener(this));
	}

	private void initViews() {
		bodyLayout = (LinearLayout) rootView.findViewById(R.id.body_layout);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefreshLayout);
		setupRefreshColors();
		refreshLayout
				.setOnRefreshListener(new OfflineRefreshListener(this));
		favoriteListView = (PullToRefreshListView) rootView
				.findViewById(R.id.favorite_group_list);
		// The list's own pull-to-refresh is turned off. Refreshing goes through the surrounding
		// SwipeRefreshLayout instead.
		favoriteListView.setMode(PullToRefreshBase.Mode.DISABLED);
		setupScrollListener();
		favoriteAdapter = new FavoriteGroupAdapter(
				new WeakReference<>(getActivity()), groups);
		favoriteAdapter.setItemListener(this);
		favoriteListView.setAdapter(favoriteAdapter);
		// This must come after the adapter is created, because reloadGroups ends by calling
		// notifyDataSetChanged on favoriteAdapter.
		reloadGroups();
		applyBottomPadding();
		emptyView = new EmptyView();
		emptyView.setup(getActivity(), 1, this);
		// When groups is empty, for example while logged out, the list shows this view instead of
		// rows.
		favoriteListView.setEmptyView(emptyView.getView());
		updateViewState();
	}

	private void setupScrollListener() {
		favoriteListView.setOnScrollListener(new ScrollDirectionListener(this));
	}

	private void setupRefreshColors() {
		refreshLayout.setColorSchemeResources(
				app.getThemeResourceId(R.attr.refresh_color_one),
				app.getThemeResourceId(R.attr.refresh_color_two),
				app.getThemeResourceId(R.attr.refresh_color_three));
	}

	/**
	 * Rebuilds the rows from accountManager. For example, with three named groups and two
	 * unassigned favorites, the list becomes [all, none, g1, g2, g3]: "none" is inserted at index
	 * 0 first, and "all" is then inserted ahead of it. When logged out, the list stays empty.
	 */
	private void reloadGroups() {
		groups.clear();
		if (app.isLoggedIn()) {
			groups.addAll(app.accountManager.getFavoriteGroups());
			int noGroupCount = app.accountManager.getUnassignedFavoriteCount();
			// The unassigned entry appears only when at least one favorite has no group.
			if (noGroupCount > 0) {
				// entry for favorites that belong to no group
				FavoriteGroupItem none = new FavoriteGroupItem();
				none._id = "none";
				none.userId = app.accountManager.getUserId();
				none.title = app.getString(R.string.unknow_favorite_group);
				none.articleCount = noGroupCount;
				groups.add(0, none);
			}
			// Here groups may already hold the "none" entry, so unassigned favorites alone are
			// enough to add "all". The check reads the account's favoriteCount, but the row shows
			// getFavoriteCount().
			if (app.accountManager.getAccount().favoriteCount > 0 || !groups.isEmpty()) {
				// entry for all favorites
				FavoriteGroupItem all = new FavoriteGroupItem();
				all._id = "";
				all.userId = app.accountManager.getUserId();
				all.title = app.getString(R.string.all_group_name);
				all.articleCount = app.accountManager.getFavoriteCount();
				groups.add(0, all);
			}
		}
		favoriteAdapter.notifyDataSetChanged();
	}

	final void refreshFromServer() {
		app.themeManager.getFavorites(true);
	}

	@Override
	public void onResume2() {
		super.onResume2();
		reloadGroups();
		updateViewState();
	}

	/**
	 * Drops the selection and the rows, then rebuilds them from the current account state.
	 */
	@Override
	public void onDestroy2() {
		groups.clear();
		selectedGroup = null;
		reloadGroups();
		updateViewState();
		super.onDestroy2();
	}

	@Override
	public void onItemEnabled(int index, boolean enabled) {
		super.onItemEnabled(index, enabled);
	}

	public void onAddCoverClick(ViewStateCallback listener) {
		this.favoriteListener = listener;
	}

	/**
	 * Swipe-to-refresh is allowed only while logged in.
	 */
	private void updateViewState() {
		if (app.isLoggedIn()) {
			refreshLayout.setEnabled(true);
		} else {
			refreshLayout.setEnabled(false);
		}
		if (emptyView != null) {
			emptyView.updateState(null, true);
		}
	}

	@Override
	public void onLoad() {
		super.onLoad();
		favoriteAdapter.notifyDataSetChanged();
		setupRefreshColors();
	}

	/**
	 * Ends the spinner that onRightClick started, after the groups have been rebuilt from
	 * accountManager.
	 */
	@Override
	public void onDone() {
		reloadGroups();
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Starts a forced fetch through themeManager and shows the spinner. onDone later clears it.
	 */
	@Override
	public void onRightClick() {
		refreshFromServer();
		refreshLayout.setRefreshing(true);
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onGroupClicked(FavoriteGroupItem group) {
		selectedGroup = group;
		// The popup is built once, on first use, and reused for later taps.
		if (imagePopup == null) {
			imagePopup = new SelectImagePopupWindow(getActivity());
			imagePopup.bindClickListener(popupClickListener);
		}
		imagePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked here, and super.onActivityResult runs after every branch.
		switch (requestCode) {
		case 2:
			// If the result intent is null, getData throws. The exception is caught and logged,
			// and no crop starts.
			try {
				cropImage(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			// Crops the image already stored at coverPath.
			cropImage(Uri.fromFile(new File(coverPath)));
			break;
		case 4:
			// Because cropImage asks for return-data, the cropped bitmap comes back in the "data"
			// extra. It is written over coverPath and then uploaded.
			if (data != null) {
				Bundle extra = data.getExtras();
				if (extra != null) {
					Bitmap bm = (Bitmap) extra.getParcelable("data");
					if (bm != null) {
						FileUtils.saveBitmap(bm, coverPath);
						saveCover();
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a square (1:1) crop scaled to 300×300, returned inside the
	 * result intent. The result arrives in onActivityResult under request code 4.
	 */
	public void cropImage(Uri origin) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(origin, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	private void saveCover() {
		if (selectedGroup != null) {
			app.themeManager.uploadAvatar(coverPath, selectedGroup);
		}
	}

	@Override
	public void onBack() {
		applyBottomPadding();
	}

	/**
	 * Pads the body's bottom by the main_tab_height dimension, so the last rows are not covered.
	 */
	private void applyBottomPadding() {
		int height = app.getResources().getDimensionPixelSize(
				R.dimen.main_tab_height);
		bodyLayout.setPadding(0, 0, 0, height);
	}
}
