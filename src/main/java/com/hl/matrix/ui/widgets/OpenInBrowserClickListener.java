/*
 * Handles the article popup's open-in-browser item. It passes the click to the action listener and
 * then closes the popup.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

class OpenInBrowserClickListener implements View.OnClickListener {
    /**
     * The popup that owns actionListener and is dismissed after the callback.
     */
    final ArticleMorePopupWindow window;

    OpenInBrowserClickListener(ArticleMorePopupWindow popupWindow) {
        this.window = popupWindow;
    }

    /**
     * With no action listener, the click does nothing and the popup stays open.
     */
    @Override
    public void onClick(View view) {
        if (this.window.actionListener != null) {
            this.window.actionListener.onOpenInBrowser();
            this.window.dismiss();
        }
    }
}
