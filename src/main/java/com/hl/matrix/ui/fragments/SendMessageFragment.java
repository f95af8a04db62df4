/*
 * Shows a chat screen for one contact, whose id arrives in the arguments under id_extra. The view
 * sets up a header with back and clear buttons, a top-pull message list and a send input, then
 * schedules a delayed fetch of the newest page from the message API. Results arrive through
 * onItemSelected while the fragment is a message listener, from onCreate to onDestroy.
 * onItemSelected copies the contact's paged ids from the people cache, reverses them so the newest
 * is last, and either scrolls to the bottom or keeps the reader in place after older messages are
 * added above.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.PlaybackCallback;
import com.hl.matrix.core.model.People2;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.MessageAdapter;
import com.hl.matrix.ui.widgets.IconFontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendMessageFragment extends BaseFragment implements PlaybackCallback {

	private View rootView;

	private PullToRefreshListView messageList;

	EditText messageEdit;

	private LinearLayout noMoreView;

	MessageAdapter messageAdapter;

	/**
	 * Replaced by the argument value in onCreateView; stays empty when there are no arguments.
	 */
	private String contactId = "";

	People2 contact;

	MatrixApplication application;

	public static SendMessageFragment newInstance(String contactId) {
		SendMessageFragment sendMessageFragment = new SendMessageFragment();
		Bundle args = new Bundle();
		args.putString("id_extra", contactId);
		sendMessageFragment.setArguments(args);
		return sendMessageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BroadcastReceiverProxy.addMessageListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastReceiverProxy.removeMessageListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_send_message, null);
		application = MatrixApplication.instance;

		Bundle args = getArguments();
		if (args != null) {
			contactId = args.getString("id_extra");
			// contact stays null without arguments, yet initHeader, onItemSelected and
			// fetchMessages all read its parent, so the arguments must carry an id the people
			// cache knows.
			contact = application.peopleCache.getProfile(contactId);
		}

		initHeader();
		initMessageList();
		initInput();

		// Waits 100 before the first fetch, which onDelayedRefresh then performs.
		delayRefresh(100);

		return rootView;
	}

	private void initHeader() {
		RelativeLayout leftLayout = (RelativeLayout)rootView.findViewById(R.id.left_layout);
		leftLayout.setVisibility(View.VISIBLE);
		IconFontTextView leftIcon = (IconFontTextView)rootView.findViewById(R.id.left_icon);
		leftIcon.setText(R.string.back_icon);
		leftLayout.setOnClickListener(new SendMessageBackClickListener(this));

		RelativeLayout rightLayout = (RelativeLayout)rootView.findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.VISIBLE);
		IconFontTextView rightIcon = (IconFontTextView)rootView.findViewById(R.id.right_icon);
		rightIcon.setText(R.string.delete_icon);
		rightLayout.setOnClickListener(new ClearConversationClickListener(this));

		People2 session = application.peopleCache.getProfile(contactId);
		TextView titleText = (TextView)rootView.findViewById(R.id.title_text);
		// Without a nick name, show the last four characters of the user id
		if (session.parent.nickName.isEmpty()) {
			if (session.parent.id.length() >= 4) {
				titleText.setText(application.getString(R.string.empty_nick_name, session.parent.id.substring(session.parent.id.length() - 4)));
			}
		} else {
			titleText.setText(session.parent.nickName);
		}
	}

	private void initMessageList() {
		messageList = (PullToRefreshListView)rootView.findViewById(R.id.message_list);
		// Only pulling down from the top is allowed, the direction used for loading history.
		messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		messageList.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading_more_history_msg));
		messageList.setOnRefreshListener(new SendMessagePullRefreshListener(this));

		messageAdapter = new MessageAdapter(getActivity());
		messageList.setAdapter(messageAdapter);

		messageList = (PullToRefreshListView)rootView.findViewById(R.id.message_list);
		// The no-more footer is built here but only attached as a list header once a result
		// reports there are no older messages.
		noMoreView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.no_more_layout, null);
		TextView noMoreText = (TextView)noMoreView.findViewById(R.id.no_more_text);
		noMoreText.setText(R.string.no_more_history_message);
	}

	private void initInput() {
		messageEdit = (EditText)rootView.findViewById(R.id.message_edit_text);
		rootView.findViewById(R.id.send_btn).setOnClickListener(new SendMessageSendClickListener(this));
	}

	@Override
	protected void loadIfVisible() {

	}

	@Override
	public void onDelayedRefresh() {
		super.onDelayedRefresh();
		// Empty before and after ids request the newest page.
		fetchMessages("", "");
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onStop2() {

	}

	@Override
	public void onItemSelected(int scrollMode, boolean noMore) {
		// The ids are copied so that reversing them does not reorder the cache's own list.
		List<String> messageIds = new ArrayList<String>(application.peopleCache.getPagedIds(contact.parent.id));

		// Make sure the newest message should be at the bottom
		Collections.reverse(messageIds);

		// The old count is read before the new ids are set, so the difference tells how many older
		// messages were added.
		int count = messageAdapter.getCount();
		messageAdapter.setMessageIds(messageIds);
		messageAdapter.setSession(contact);
		messageAdapter.notifyDataSetChanged();

		if (noMore) {
			messageList.getRefreshableView().addHeaderView(noMoreView);
			// With no older messages left, pulling is disabled for good.
			messageList.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		messageList.onRefreshComplete();

		// 1: scroll to the bottom, 2: keep the position before the older messages were loaded
		if (scrollMode == 1) {
			messageList.getRefreshableView().setSelection(messageList.getRefreshableView().getCount() - 1);
		} else if (scrollMode == 2) {
			// Worked case: with h header views, going from 20 to 40 messages selects h + 40 - 20 -
			// 1 = h + 19. That is the newest of the 20 older messages, sitting just above the
			// message that was first before the load.
			messageList.getRefreshableView().setSelection(messageList.getRefreshableView().getHeaderViewsCount() + messageIds.size() - count - 1);
		}
	}

	void fetchMessages(String beforeId, String afterId) {
		// An empty beforeId marks a fresh load, so the contact's paging key in the people cache is
		// dropped first. Each request asks for 20 messages.
		if (beforeId.isEmpty()) {
			application.peopleCache.removePagedKey(contact.parent.id);
		}

		application.messageApi.listTalk(contact.parent.id, beforeId, afterId, 20);
	}
}
