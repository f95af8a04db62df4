/*
 * Opens SiteActivity for a clicked favorite group item, passing the item's id and title plus a
 * home-page-type extra fixed at 1. The stored adapter is never read by onClick; only the activity
 * and the item are used.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.ui.activities.SiteActivity;

class FavoriteDiscoveryClickListener implements View.OnClickListener {
    final FavoriteGroupItem item;
    final FavoriteDiscoveryAdapter adapter;
    final Activity activity;

    FavoriteDiscoveryClickListener(FavoriteDiscoveryAdapter adapter, Activity activity, FavoriteGroupItem item) {
        this.adapter = adapter;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SiteActivity.class);
        intent.putExtra("site_id_extra", item._id);
        intent.putExtra("site_title_extra", item.title);
        intent.putExtra("site_home_page_type_extra", 1);
        activity.startActivity(intent);
    }
}
