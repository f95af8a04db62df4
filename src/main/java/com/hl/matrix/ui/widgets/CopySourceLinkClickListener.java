/*
 * Click handler for the article popup's copy-source-link item: it hands the click to the popup's
 * action listener and then closes the popup.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

class CopySourceLinkClickListener implements View.OnClickListener {

    /**
     * The popup whose actionListener receives the click and which is dismissed after the callback.
     */
    final ArticleMorePopupWindow popupWindow;

    CopySourceLinkClickListener(ArticleMorePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // With no action listener set, clicks do nothing and the popup stays open.
        if (popupWindow.actionListener != null) {
            popupWindow.actionListener.onCopySourceLink();
            popupWindow.dismiss();
        }
    }


}
