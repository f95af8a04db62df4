package com.hl.matrix.ui.widgets;

import android.view.View;

class MorePopupClickListener implements View.OnClickListener {

    final ArticleMorePopupWindow popupWindow;

    MorePopupClickListener(ArticleMorePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // With no action listener set, clicks do nothing and the popup stays open.
        if (popupWindow.actionListener != null) {
            popupWindow.actionListener.onActionClick();
            popupWindow.dismiss();
        }
    }


}
