/*
 * Opens the site screen for a favorite group item chosen on a person's home page.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.ui.activities.SiteActivity;

class OpenSiteFromItemClickListener implements View.OnClickListener {
    final PersonHomePageFragment fragment;
    final FavoriteGroupItem item;

    OpenSiteFromItemClickListener(PersonHomePageFragment fragment, FavoriteGroupItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SiteActivity.class);
        // The item's _id is sent as the site id and its title as the site title, plus a home-page
        // type of 1, which OpenSiteClickListener does not send.
        intent.putExtra("site_id_extra", item._id);
        intent.putExtra("site_title_extra", item.title);
        intent.putExtra("site_home_page_type_extra",1);
        fragment.startActivity(intent);
    }
}
