/*
 * Opens the site screen for a recommended site on tap. It passes the site's id and title as
 * site_id_extra and site_title_extra, the same keys the article menu uses for that screen, and
 * holds the activity strongly for the listener's lifetime.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.Site;
import com.hl.matrix.ui.activities.SiteActivity;

class RecommendSiteClickListener implements View.OnClickListener {

    final Site site;
    final Activity activity;
    final RecommendSiteAdapter adapter;

    RecommendSiteClickListener(RecommendSiteAdapter adapter, Activity activity, Site site) {
        this.adapter = adapter;
        this.activity = activity;
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SiteActivity.class);
        intent.putExtra("site_id_extra", this.site._id);
        intent.putExtra("site_title_extra", this.site.title);
        activity.startActivity(intent);
    }
}
