/*
 * Reports the outcome of a check as a type code plus a success flag.
 */
package com.hl.matrix.core.callback;

public interface ItemCheckCallback {
	void onItemChecked(int type, boolean success);
}
