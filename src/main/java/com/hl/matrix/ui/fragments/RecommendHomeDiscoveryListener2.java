/*
 * Opens DiscoverySiteListActivity from the recommend home page with discovery_group_type 3. Apart
 * from that extra it is the same as the other three discovery listeners.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.DiscoverySiteListActivity;

class RecommendHomeDiscoveryListener2 implements View.OnClickListener {
  final RecommendHomeFragment fragment;

  RecommendHomeDiscoveryListener2(RecommendHomeFragment recommendHomeFragment) {
    this.fragment = recommendHomeFragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.getActivity(), DiscoverySiteListActivity.class);
    intent.putExtra("discovery_group_type", 3);
    this.fragment.startActivity(intent);
  }
}
