/*
 * Boolean outcome; SubscribeClient.updateSpecial passes true after success, false after failure.
 */
package com.hl.matrix.core.callback;

public interface CheckCallback {
	void onChecked(boolean checked);
}
