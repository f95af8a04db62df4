/*
 * Forwards any click on its view to MyFavoriteActivity.onBackPressed, acting like the system back
 * key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class MyFavoriteBackListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteBackListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
