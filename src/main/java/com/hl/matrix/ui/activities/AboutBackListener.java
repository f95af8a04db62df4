/*
 * Forwards any click on the view it is attached to to AboutActivity.onBackPressed, so the click
 * acts like the system back key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
