/*
 * Starts SiteActivity for one Site from the person home page. It passes the site's id and title
 * with a home-page type of 0, while favorite group items pass 1.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.Site;
import com.hl.matrix.ui.activities.SiteActivity;

class SiteOpenListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;
  final Site site;

  SiteOpenListener(PersonHomePageFragment fragment, Site site) {
    this.fragment = fragment;
    this.site = site;
  }

  @Override
  public void onClick(View view) {
    // The fragment's activity is the intent's context, so the fragment has to be attached when the
    // click arrives.
    Intent intent = new Intent(this.fragment.getActivity(), SiteActivity.class);
    intent.putExtra("site_id_extra", this.site._id);
    intent.putExtra("site_title_extra", this.site.title);
    intent.putExtra("site_home_page_type_extra", 0);
    this.fragment.startActivity(intent);
  }
}
