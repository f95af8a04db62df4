/*
 * Debounced click listener holding the mobile/email view binder and activity. Each click that the
 * debounce lets through calls the activity's send button handler.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindMobileSendClickListener extends DebouncingOnClickListener{
	final BindMobileEmailActivity$$ViewBinder binder;
	final BindMobileEmailActivity activity;
	BindMobileSendClickListener(BindMobileEmailActivity$$ViewBinder binder,BindMobileEmailActivity activity){
		this.binder = binder;
		this.activity = activity;
	}
    @Override
    public void doClick(View v) {
        activity.OnSendBtn();
        
    }
}
