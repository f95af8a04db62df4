/*
 * Single notification with no arguments or result, delivered through onAction.
 */
package com.hl.matrix.core.callback;

public interface ActionCallback {
	void onAction();
}
