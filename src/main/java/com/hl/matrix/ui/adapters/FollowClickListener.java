/*
 * Chooses between follow and unfollow from the text currently shown on the row's follow-state
 * view, then calls the application's follow API for that person.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.core.model.People;

import java.lang.ref.WeakReference;

class FollowClickListener implements View.OnClickListener {
    FollowClickListener(BasePeopleAdapter adapter, BasePeopleAdapter.PeopleViewHolder holder, People people) {
        this.adapter = adapter;
        this.holder = holder;
        this.people = people;
    }

    @Override
    public void onClick(View v) {
        final String followState = holder.userFollowState.getText().toString();
        // The API callback reaches the adapter only through a weak reference, so a pending request
        // does not keep the adapter reachable.
        final BasePeopleAdapter.WeakAdapterListener adapterListener = new BasePeopleAdapter.WeakAdapterListener(new WeakReference<BasePeopleAdapter>(adapter));
        // The mutual-follow and followed labels both lead to unfollow, and the follow label leads
        // to follow; any other text makes the tap do nothing.
        if (followState.equals(adapter.app.getText(R.string.mutual_follow))) {
            adapter.app.followApi.unfollow(people, adapterListener);
        } else if (followState.equals(adapter.app.getText(R.string.followed))) {
            adapter.app.followApi.unfollow(people, adapterListener);
        } else if (followState.equals(adapter.app.getText(R.string.follow))) {
            adapter.app.followApi.follow(people, adapterListener);
        }
    }

    final People people;

    final BasePeopleAdapter adapter;

    final BasePeopleAdapter.PeopleViewHolder holder;
}
