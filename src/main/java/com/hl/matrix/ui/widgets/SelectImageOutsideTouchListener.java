package com.hl.matrix.ui.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.hl.matrix.R;

class SelectImageOutsideTouchListener implements View.OnTouchListener {
    final SelectImagePopupWindow popupWindow;

    SelectImageOutsideTouchListener(SelectImagePopupWindow window) {
        super();
        this.popupWindow = window;
    }

    @SuppressLint(value={"ClickableViewAccessibility"})
	public boolean onTouch(View view, MotionEvent event) {
        // Bounds come from pop_layout's position in its parent. Action 1 is ACTION_UP, and a point
        // exactly on an edge counts as inside.
        int top = this.popupWindow.contentView.findViewById(R.id.pop_layout).getTop();
        int bottom = this.popupWindow.contentView.findViewById(R.id.pop_layout).getBottom();
        int left = this.popupWindow.contentView.findViewById(R.id.pop_layout).getLeft();
        int right = this.popupWindow.contentView.findViewById(R.id.pop_layout).getRight();
        int x = (int)event.getX();
        int y = (int)event.getY();

        // dismiss when the finger is lifted outside the popup layout
        if(event.getAction() == MotionEvent.ACTION_UP && (x > right || x < left || y < top || y > bottom)) {
            this.popupWindow.dismiss();
        }

        // Every touch is consumed, so nothing under this view receives it.
        return true;
    }
}
