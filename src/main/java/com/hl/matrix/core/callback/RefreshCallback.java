/*
 * Single notification through onRefresh, with no arguments and no result.
 */
package com.hl.matrix.core.callback;

public interface RefreshCallback {
	void onRefresh();
}
