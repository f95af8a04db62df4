/*
 * Debounced click listener holding the bind-account view binder and activity. Each click that the
 * debounce lets through starts the activity's mobile binding step.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindMobileClickListener extends DebouncingOnClickListener{
	final BindAccountActivity$$ViewBinder binder;
	final BindAccountActivity activity;;
	
	BindMobileClickListener(BindAccountActivity$$ViewBinder binder,BindAccountActivity activity){
		this.binder = binder;
		this.activity = activity;
	}

    @Override
    public void doClick(View v) {
        activity.OnBindMobile();
        
    }
}
