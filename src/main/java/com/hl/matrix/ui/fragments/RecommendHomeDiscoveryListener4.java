/*
 * Opens DiscoverySiteListActivity from the recommend home page with discovery_group_type 4. Only
 * this value separates it from the listeners that send 1, 3 and 9.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.DiscoverySiteListActivity;

class RecommendHomeDiscoveryListener4 implements View.OnClickListener {
  final RecommendHomeFragment fragment;

  RecommendHomeDiscoveryListener4(RecommendHomeFragment recommendHomeFragment) {
    this.fragment = recommendHomeFragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.getActivity(), DiscoverySiteListActivity.class);
    intent.putExtra("discovery_group_type", 4);
    this.fragment.startActivity(intent);
  }
}
