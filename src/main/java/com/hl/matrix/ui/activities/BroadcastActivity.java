/*
 * Base activity that is registered as a subscribe listener with the broadcast proxy from onCreate
 * until onDestroy. It calls reloadData both on reset notifications and in onResume2. reloadData
 * and the item callbacks are empty here, so subclasses decide what they do.
 */
package com.hl.matrix.ui.activities;

import android.os.Bundle;

import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.widgets.SubscribeGroupController;

public class BroadcastActivity extends BaseActivity2 implements ItemCallback {
	private SubscribeGroupController helper = new SubscribeGroupController();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BroadcastReceiverProxy.addSubscribeListener((ItemCallback) this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in onCreate, so the proxy drops its reference when the activity
		// is destroyed.
		BroadcastReceiverProxy.removeSubscribeListener((ItemCallback) this);
	}
	
	@Override
	public void onReset() {
		reloadData();
	}
	
	protected void reloadData() {
		
	}
	
	@Override
	public void onResume2() {
		super.onResume2();
		reloadData();
	}

	@Override
	public void onItemUpdated(int type, boolean ongoing) {
		
	}

	@Override
	public void onItemEnabled(int type, boolean enabled) {
		
	}
}
