/*
 * Debounced click listener holding the mobile/email view binder and activity. Each click that the
 * debounce lets through is passed to the activity's OK button handler.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindMobileOkClickListener extends DebouncingOnClickListener{
	final BindMobileEmailActivity$$ViewBinder binder;
	final BindMobileEmailActivity activity;
	BindMobileOkClickListener(BindMobileEmailActivity$$ViewBinder binder,BindMobileEmailActivity activity){
		this.binder = binder;
		this.activity = activity;
	}

    @Override
    public void doClick(View v) {
        activity.OnOKBtn();
        
    }
}
