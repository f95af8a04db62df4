/*
 * Click listener that makes the view it is attached to act like the system back key for the
 * UserAccountActivity.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final UserAccountActivity activity;

    BackClickListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
