/*
 * Gives the share popup's cancel control a click action that has no listener check or callback,
 * unlike the article popup's items.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

/**
 * Closes the share popup on any click of its view.
 */
class ShareCancelClickListener implements View.OnClickListener {
    /**
     * The popup this listener closes. No other state is read.
     */
    final SharePopupWindow popupWindow;

    ShareCancelClickListener(SharePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }


    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
