package com.hl.matrix.ui.activities;

import android.view.View;

/**
 * Makes the subscription management screen's back control do the same as the system back key.
 */
class SubscribeManageBackClickListener implements View.OnClickListener{
    final SubscribeManageActivity activity;

    SubscribeManageBackClickListener(SubscribeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
