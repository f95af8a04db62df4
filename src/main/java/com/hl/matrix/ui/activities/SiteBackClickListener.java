/*
 * Makes the site screen's back control do the same as the system back key by calling
 * onBackPressed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class SiteBackClickListener implements View.OnClickListener{
    final SiteActivity activity;

    SiteBackClickListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
