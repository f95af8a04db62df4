/*
 * Plain, non-debounced click listener that sends every click on its view to the mobile/email bind
 * screen's back handling.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class BindMobileBackClickListener implements View.OnClickListener{
	final BindMobileEmailActivity activity;
	BindMobileBackClickListener(BindMobileEmailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
