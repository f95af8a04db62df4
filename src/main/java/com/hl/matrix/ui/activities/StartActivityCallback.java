/*
 * Confirm/cancel callback holding a prepared intent. Confirming does nothing; cancelling launches
 * that intent from the bind-account screen.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;

import com.hl.matrix.core.callback.ConfirmCallback;

class StartActivityCallback implements ConfirmCallback {
	final BindAccountActivity activity;
	final Intent intent;
	StartActivityCallback(BindAccountActivity activity,Intent intent){
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onCancel() {
		activity.startActivity(intent);
	}
	
}
