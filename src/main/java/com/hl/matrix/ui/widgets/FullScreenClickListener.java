/*
 * Handles the article popup's full-screen item. It asks the popup's action listener to toggle full
 * screen and then closes the popup.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final ArticleMorePopupWindow popup;

    FullScreenClickListener(ArticleMorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // With no action listener the click does nothing and the popup stays open.
        if (popup.actionListener != null) {
            popup.actionListener.onFullScreenToggled();
            popup.dismiss();
        }
    }
}
