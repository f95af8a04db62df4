/*
 * Toggles the follow relation with the person shown on the home page, chosen from the follow
 * button's current label. A label equal to mutual_follow or followed calls unfollow, one equal to
 * follow calls follow, and any other label does nothing. Each click builds a FollowStateListener
 * that holds only a weak reference to the fragment, so a pending request does not keep the
 * fragment alive.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;

import java.lang.ref.WeakReference;

class FollowToggleClickListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  FollowToggleClickListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    String text = this.fragment.followButton.getText().toString();
    PersonHomePageFragment.FollowStateListener listener = new PersonHomePageFragment.FollowStateListener(new WeakReference<>(this.fragment));
    if(text.equals(PersonHomePageFragment.app.getText(R.string.mutual_follow))) {
      PersonHomePageFragment.app.followApi.unfollow(this.fragment.person, listener);
    } else if(text.equals(PersonHomePageFragment.app.getText(R.string.followed))) {
      PersonHomePageFragment.app.followApi.unfollow(this.fragment.person, listener);
    } else if(text.equals(PersonHomePageFragment.app.getText(R.string.follow))) {
      PersonHomePageFragment.app.followApi.follow(this.fragment.person, listener);
    }


  }
}
