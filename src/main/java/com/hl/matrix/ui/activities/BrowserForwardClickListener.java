/*
 * Debounced click listener holding the browser view binder and activity. Each click that the
 * debounce lets through calls the activity's forward-navigation handler.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowserForwardClickListener extends DebouncingOnClickListener{
	final BrowserActivity$$ViewBinder binder;
	final BrowserActivity activity;
	BrowserForwardClickListener(BrowserActivity$$ViewBinder binder,BrowserActivity activity){
		this.binder = binder;
		this.activity = activity;
	}

    @Override
    public void doClick(View v) {
        activity.onForwardClick();
        
    }
}
