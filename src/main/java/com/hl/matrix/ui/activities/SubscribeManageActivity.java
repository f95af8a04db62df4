/*
 * Lets the user reorder and delete subscription groups in a drag list and add groups from the
 * title-bar button. Titles come from the subscribe manager. The activity listens for group-change
 * broadcasts between onCreate and onDestroy, and rebuilds the titles on each one through onAction.
 * The create methods wrap the activity in response handlers for group requests.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ActionCallback;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.draglist.adapter.DragListAdapter;
import com.hl.matrix.modules.draglist.list.DragListView;
import com.hl.matrix.util.IntentLauncher;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;

public class SubscribeManageActivity extends BaseActivity implements
		ActionCallback {
	private DragListView dragListView = null;
	private DragListAdapter dragAdapter = null;
	/**
	 * This list is passed to DragListAdapter; refreshGroupList clears and refills it in place
	 * rather than replacing it.
	 */
	ArrayList<String> groupTitles = new ArrayList<String>();
	/**
	 * A copy of groupTitles, refreshed together with it.
	 */
	ArrayList<String> displayedTitles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so group changes reach this activity only while it
		// exists.
		BroadcastReceiverProxy.addGroupChangeListener(this);
		setContentView(R.layout.activity_subscribe_manage);
		initTitleBar();
		initDragList();
	}

	@Override
	protected void onDestroy() {
		BroadcastReceiverProxy.removeGroupChangeListener(this);
		super.onDestroy();
	}

	private void initDragList() {
		dragListView = (DragListView) findViewById(R.id.subscribe_drag_list);
		dragAdapter = new DragListAdapter(this, groupTitles);
		// Runs after dragAdapter is assigned, so the notify inside refreshGroupList reaches it.
		refreshGroupList();
		dragListView.setAdapter(dragAdapter);
		dragListView.setOnDragStateListen(new GroupOrderChangeListener(this));
		dragAdapter.setRemoveListener(new RemoveGroupListener(this));
	}

	private void initTitleBar() {
		findViewById(R.id.left_layout).setOnClickListener(
				new SubscribeManageBackClickListener(this));
		((TextView) findViewById(R.id.title_text))
				.setText(R.string.subscribe_manage_title);
		View rightLayout = findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.VISIBLE);
		TextView rightIcon = (TextView) findViewById(R.id.right_icon);
		rightIcon.setText(R.string.new_group_btn);
		rightIcon.setTextSize(16);
		rightLayout.setOnClickListener(new NewGroupClickListener(this));

	}

	final ResponseHandlerInterface createRefreshHandler() {
		return new NewGroupResponseHandler(this);
	}

	ResponseHandlerInterface createItemHandler(GroupItem groupItem) {
		return new RemoveGroupHandler(this, groupItem);
	}

	/**
	 * The intent is built only to identify the shortcut to remove, with the group title as its
	 * label; no activity is started.
	 */
	final void openGroup(final GroupItem item) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(app.getApplicationContext(),
				MainTabActivity.class);
		String title = item.title;
		// A removed group loses its home-screen shortcut, as in SubscribeListAdapter.
		IntentLauncher.removeShortcut(app.getApplicationContext(), intent, title);
		app.subscribeManager.removeGroupShortcut(item._id);
	}

	ResponseHandlerInterface createGroupsHandler(
			List<GroupItem> groupItems) {
		return new UpdateSubscribesHandler(this, groupItems);
	}

	@Override
	public void onAction() {
		refreshGroupList();
	}

	/**
	 * Rebuilds the titles in the order the manager returns the groups; with no groups both lists
	 * end up empty and the adapter is still notified.
	 */
	private void refreshGroupList() {
		List<GroupItem> subscribes = app.subscribeManager.getGroups();
		groupTitles.clear();
		for (int i = 0; i < subscribes.size(); i++) {
			GroupItem item = subscribes.get(i);
			groupTitles.add(item.title);
		}
		displayedTitles.clear();
		displayedTitles.addAll(groupTitles);
		if (dragAdapter != null) {
			dragAdapter.notifyDataSetChanged();
		}
	}

}
