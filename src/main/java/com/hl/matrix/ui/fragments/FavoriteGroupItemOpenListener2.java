/*
 * Behaves the same as FavoriteGroupItemOpenListener: a click starts SiteActivity with the item's
 * id, title and a home-page type of 1.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.ui.activities.SiteActivity;

class FavoriteGroupItemOpenListener2 implements View.OnClickListener {
  final PersonHomePageFragment fragment;
  final FavoriteGroupItem item;

  FavoriteGroupItemOpenListener2(PersonHomePageFragment fragment, FavoriteGroupItem item) {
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
    intent.putExtra("site_home_page_type_extra", 1);
    this.fragment.startActivity(intent);
  }
}
