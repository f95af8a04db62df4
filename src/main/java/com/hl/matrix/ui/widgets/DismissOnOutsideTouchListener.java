package com.hl.matrix.ui.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class DismissOnOutsideTouchListener implements View.OnTouchListener {
	final SelectFontFamily fontFamily;

	DismissOnOutsideTouchListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event) {
		// Bounds use bodyLayout's position in its parent. Action 1 is ACTION_UP, and comparisons
		// are strict, so an edge point counts as inside.
		int top = this.fontFamily.bodyLayout.getTop();
		int bottom = this.fontFamily.bodyLayout.getBottom();
		int left = this.fontFamily.bodyLayout.getLeft();
		int right = this.fontFamily.bodyLayout.getRight();
		int x = (int) event.getX();
		int y = (int) event.getY();
		// dismiss when the finger is lifted outside the body layout
		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& ((x > right) || (x < left) || (y < top) || (y > bottom)))
			this.fontFamily.dismiss();
		// Every touch is consumed, including touches inside the body.
		return true;
	}
}
