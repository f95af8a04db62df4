/*
 * Handles a confirm dialog for one account key. Confirming does nothing; cancelling asks the app's
 * account API to unbind that key, passing the account the activity's map holds for it.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.callback.ConfirmCallback;
import com.hl.matrix.core.model.SnsAccount;

class AccountBindCallback implements ConfirmCallback {

	final BindAccountActivity activity;
	final String key;
	AccountBindCallback(BindAccountActivity activity,String key){
		this.activity = activity;
		this.key = key;
	}
	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onCancel() {
		activity.app.snsAccountApi.unbindAccount(key, activity.accountMap.get(key));
	}

}
