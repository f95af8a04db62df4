/*
 * Lists all of one person's public favorite groups as a static page. newInstance stores the person
 * id in the arguments. onCreateView lets BaseListFragment build the layout, then looks the person
 * up in peopleCache2 and sets up the back button and title. It then turns off pull-to-refresh and
 * fills the adapter from person.publicFavorites, with a no-more footer that always stays in place.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.ui.adapters.FavoriteDiscoveryAdapter;
import com.hl.matrix.ui.widgets.IconFontTextView;

import java.lang.ref.WeakReference;

public class PublicFavoriteListFragment extends BaseListFragment {
	private People person;
	private FavoriteDiscoveryAdapter adapter;
	
	/**
	 * A null id returns no fragment; otherwise the id is stored under id_extra for onCreateView.
	 */
	public static BaseListFragment newInstance(String id) {
		if (id == null) {
			return null;
		} else {
			BaseListFragment fragment = new PublicFavoriteListFragment();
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
            // If the lookup yields null, the adapter stays empty and the title is blank.
            person = app.peopleCache2.getPeople(id);
        }
		initViews();
		// The list shows only the cached person's data and has nothing to reload.
		swipeRefresh.setEnabled(false);
        initSwipeColors();
        return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initViews() {
		RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        IconFontTextView leftIcon = (IconFontTextView) rootView.findViewById(R.id.left_icon);
        leftIcon.setText(R.string.back_icon);
        leftLayout.setOnClickListener(new PublicFavoriteBackClickListener(this));
        TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
		UserProfile currentUser = app.accountManager.getAccount();
        // Title: the my label on one's own profile, then the nickname if set, otherwise her for
        // gender female and his for any other value; blank when there is no logged-in user or no
        // person.
        titleText.setText(currentUser != null && person != null ? currentUser._id.equals(person.id)? getString(R.string.public_favorite_group_title, getString(R.string.my_label)) : person.nickName.isEmpty() ? person.gender.equals("female") ? getString(R.string.public_favorite_group_title, getString(R.string.her_label)) : getString(R.string.public_favorite_group_title, getString(R.string.his_label)) : getString(R.string.public_favorite_group_title, person.nickName) : "");
	}
	
	private void initSwipeColors() {
		// Builds the adapter and footer; the adapter receives the activity through a weak
		// reference.
		adapter = new FavoriteDiscoveryAdapter(new WeakReference<>(getActivity()));
        if (person != null) {
            adapter.setItems(person.publicFavorites);
        }
        listView.setAdapter(adapter);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_layout, null);
        // The footer is added unconditionally because the whole list is present from the start.
        listView.addFooterView(v);
        listView.setLoadmoreVisible(false);
	}
}
