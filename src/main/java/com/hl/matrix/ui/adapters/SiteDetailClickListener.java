/*
 * Opens SiteActivity for a clicked row of SiteListAdapter, passing the site's id and title as
 * extras. Unlike FavoriteDiscoveryClickListener, it adds no home-page-type extra.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.Site;
import com.hl.matrix.ui.activities.SiteActivity;

class SiteDetailClickListener implements View.OnClickListener {
    final Site site;
    final Activity activity;
    final SiteListAdapter adapter;

    SiteDetailClickListener(SiteListAdapter adapter,Activity activity,Site site) {
        this.adapter = adapter;
        this.activity = activity;
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,SiteActivity.class);
        intent.putExtra("site_id_extra", site._id);
        intent.putExtra("site_title_extra", site.title);
        activity.startActivity(intent);
    }
}
