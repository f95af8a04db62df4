/*
 * Lists all of one person's public sites as a static page. The person is looked up in peopleCache2
 * by the id stored by newInstance, and the adapter is filled from person.publicSites under a
 * no-more footer that always stays in place. Pull-to-refresh is off. While the view exists, the
 * fragment is registered with BroadcastReceiverProxy as a subscribe listener, and its onReset
 * callback redraws the list; item-level callbacks do nothing.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.SiteListAdapter;
import com.hl.matrix.ui.widgets.IconFontTextView;

public class PublicSubscribeFragment extends BaseListFragment implements ItemCallback {
	private People person;
	private SiteListAdapter adapter;
	
	/**
	 * A null id returns no fragment; otherwise the id is stored under id_extra for onCreateView.
	 */
	public static BaseListFragment newInstance(String id) {
		if (id == null) {
			return null;
		} else {
			BaseListFragment fragment = new PublicSubscribeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id_extra", id);
			fragment.setArguments(bundle);
			return fragment;
		}
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
        if (bundle != null) {
			String id = bundle.getString("id_extra");
            // If the lookup yields null, the list stays empty and the title is blank.
            person = app.peopleCache2.getPeople(id);
        }
		initViews();
		swipeRefresh.setEnabled(false);
        initSwipeColors();
		// Registration lasts for the view's lifetime and is undone in onDestroyView before the
		// base class tears the view down.
		BroadcastReceiverProxy.addSubscribeListener(this);
        return v;
	}

	@Override
	public void onDestroyView() {
		BroadcastReceiverProxy.removeSubscribeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws the rows from the adapter's current data on every start.
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        IconFontTextView leftIcon = (IconFontTextView) rootView.findViewById(R.id.left_icon);
        leftIcon.setText(R.string.back_icon);
        leftLayout.setOnClickListener(new PublicSubscribeBackClickListener(this));
        TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
        UserProfile currentUser = app.accountManager.getAccount();
		// Title: the my label on one's own profile, then the nickname if set, otherwise her for
		// gender female and his for any other value; blank when there is no logged-in user or no
		// person.
		titleText.setText(currentUser != null && person != null ? currentUser._id.equals(person.id)? getString(R.string.public_subscirbe_title, getString(R.string.my_label)) : person.nickName.isEmpty() ? person.gender.equals("female") ? getString(R.string.public_subscirbe_title, getString(R.string.her_label)) : getString(R.string.public_subscirbe_title, getString(R.string.his_label)) : getString(R.string.public_subscirbe_title, person.nickName) : "");
	}
	
	private void initSwipeColors() {
		// Builds the site adapter and the footer that is always shown, since all sites come from
		// the cached person at once.
		adapter = new SiteListAdapter(getActivity());
        if (person != null) {
            adapter.setSites(person.publicSites);
        }
        listView.setAdapter(adapter);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_layout, null);
        listView.addFooterView(v);
        listView.setLoadmoreVisible(false);
	}

	/**
	 * Item-level callbacks are ignored; only onReset causes a redraw.
	 */
	@Override
	public void onItemEnabled(int p1, boolean p2) {
	}

	@Override
	public void onItemUpdated(int p1, boolean p2) {
	}

	@Override
	public void onReset() {
		// A broadcast reset redraws the whole list from the same cached sites.
		adapter.notifyDataSetChanged();
	}
}
