/*
 * Handles the popup's night-mode item. It toggles the mode through the action listener, redraws
 * the popup for that mode, and closes the popup. With no action listener, nothing happens.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

class NightModeClickListener implements View.OnClickListener {
    final ArticleMorePopupWindow popup;

    NightModeClickListener(ArticleMorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.actionListener != null) {
            // The mode is toggled first, so refreshNightMode redraws for the new mode before the
            // popup closes.
            popup.actionListener.onNightModeToggled();
            popup.refreshNightMode();
            popup.dismiss();
        }
    }
}
