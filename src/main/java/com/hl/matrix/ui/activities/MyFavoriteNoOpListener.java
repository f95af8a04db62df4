/*
 * Click listener whose onClick does nothing, so clicks on its view are taken in and have no
 * effect.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class MyFavoriteNoOpListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteNoOpListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
