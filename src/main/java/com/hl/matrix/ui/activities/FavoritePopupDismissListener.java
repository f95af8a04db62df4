/*
 * When the popup it is attached to is dismissed, sets MyFavoriteActivity's arrow icon text back to
 * the down icon string.
 */
package com.hl.matrix.ui.activities;

import android.widget.PopupWindow;

import com.hl.matrix.R;

class FavoritePopupDismissListener implements PopupWindow.OnDismissListener {
    final MyFavoriteActivity activity;

    FavoritePopupDismissListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowIcon.setText(R.string.down_icon);
    }
}
