/*
 * A click opens the favourite group menu through MyFavoriteActivity.showGroupMenu; nothing is
 * reloaded here.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class MyFavoriteRefreshListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteRefreshListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGroupMenu();
    }
}
