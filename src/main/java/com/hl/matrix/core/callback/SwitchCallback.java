/*
 * SubscribeClient.unsubscribe calls it with true after success and false after failure.
 */
package com.hl.matrix.core.callback;

public interface SwitchCallback {
	void onSwitch(boolean success);
}
