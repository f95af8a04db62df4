/*
 * Opens SiteActivity for one favorite group item when its view is clicked. It passes the item's id
 * and title as extras, with a home-page type of 1.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.ui.activities.SiteActivity;

class FavoriteGroupItemOpenListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;
  final FavoriteGroupItem item;

  FavoriteGroupItemOpenListener(PersonHomePageFragment fragment, FavoriteGroupItem item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    // The fragment's activity is the intent's context, so the click has to arrive while the
    // fragment is attached.
    Intent intent = new Intent(this.fragment.getActivity(), SiteActivity.class);
    intent.putExtra("site_id_extra", this.item._id);
    intent.putExtra("site_title_extra", this.item.title);
    // The type here is 1, while the site open listeners pass 0 for a plain Site.
    intent.putExtra("site_home_page_type_extra", 1);
    this.fragment.startActivity(intent);
  }
}
