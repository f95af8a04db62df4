/*
 * Adds nothing to ColorListView; each constructor only forwards its arguments to the parent.
 */
package com.hl.matrix.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.hl.matrix.modules.colorUi.widget.ColorListView;

public class HListView extends ColorListView {

	public HListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HListView(Context context) {
		super(context);
	}

}
