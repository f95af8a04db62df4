/*
 * Type-plus-success reports for enable and update, and a reset with no arguments.
 */
package com.hl.matrix.core.callback;

public interface ItemCallback {
	void onItemEnabled(int type, boolean success);
	void onItemUpdated(int type, boolean success);
	void onReset();
}
