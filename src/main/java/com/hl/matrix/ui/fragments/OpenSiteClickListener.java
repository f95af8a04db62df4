/*
 * Opens the site screen for the source of the article shown in the news fragment. It passes the
 * site id and title taken from the fragment's current summary.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.SiteActivity;

class OpenSiteClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    OpenSiteClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SiteActivity.class);
        intent.putExtra("site_id_extra", fragment.summary.siteID);
        intent.putExtra("site_title_extra", fragment.summary.siteTitle);
        fragment.startActivity(intent);
    }
}
