/*
 * Another copy of SiteOpenListener: a click opens SiteActivity for the site with its id, title and
 * a home-page type of 0.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.Site;
import com.hl.matrix.ui.activities.SiteActivity;

class SiteOpenListener3 implements View.OnClickListener {
  final PersonHomePageFragment fragment;
  final Site site;

  SiteOpenListener3(PersonHomePageFragment fragment, Site site) {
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
