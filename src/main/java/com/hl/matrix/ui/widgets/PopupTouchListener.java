/*
 * Closes the article popup when a finger is lifted outside the popup's body layout. The body's
 * bounds are read fresh on every event, so later layout changes are taken into account.
 */
package com.hl.matrix.ui.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final ArticleMorePopupWindow popup;

    PopupTouchListener(ArticleMorePopupWindow popup) {
        this.popup = popup;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Despite the names, height holds the body's top edge and y holds its bottom edge.
        int height = popup.bodyLayout.getTop();
        int y = popup.bodyLayout.getBottom();
        int left = popup.bodyLayout.getLeft();
        int right = popup.bodyLayout.getRight();
        // The event coordinates are relative to v, but the body's bounds are relative to the
        // body's parent. The test therefore matches the body's screen area only when v shares that
        // parent's origin.
        int x = (int) event.getX();
        int touchY = (int) event.getY();
        // Only a release outside the body dismisses. For example, with the body spanning 100..400
        // vertically, release at 450 dismisses. Every touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP
                && (x > right || x < left || touchY < height || touchY > y)) {
            popup.dismiss();
        }
        // Returning true from ACTION_DOWN keeps the rest of the gesture routed to v, including the
        // ACTION_UP tested above.
        return true;
    }
}
