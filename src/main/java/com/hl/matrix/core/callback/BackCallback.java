/*
 * Single notification, onBack, with no arguments and no result.
 */
package com.hl.matrix.core.callback;

public interface BackCallback {
	void onBack();
}
