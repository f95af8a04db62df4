/*
 * Lets a tap on the area around the share popup close it. The body's current bounds are read on
 * every event.
 */
package com.hl.matrix.ui.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch. It dismisses the popup only on ACTION_UP outside bodyLayout's bounds, with
 * the edges counting as inside. Event coordinates are relative to v and are compared directly with
 * bodyLayout's position in its parent.
 */
class ShareTouchListener implements View.OnTouchListener {

    final SharePopupWindow popupWindow;

    ShareTouchListener(SharePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int newTop = popupWindow.bodyLayout.getTop();
        int bottom = popupWindow.bodyLayout.getBottom();
        int left = popupWindow.bodyLayout.getLeft();
        int right = popupWindow.bodyLayout.getRight();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Consuming DOWN and MOVE as well keeps the gesture routed to v, so the matching ACTION_UP
        // arrives here.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;

        // Example: with the body at left 0, right 720, top 800 and bottom 1280, a release at y 800
        // leaves the popup open and a release at y 799 dismisses it.
        if (x > right || x < left || y < newTop || y > bottom) {
            popupWindow.dismiss();
        }
        return true;

    }
}
