/*
 * SubscribeClient.moveSubscribe calls it with true on success and false on failure.
 */
package com.hl.matrix.core.callback;

public interface ToggleCallback {
	void onToggle(boolean success);
}
