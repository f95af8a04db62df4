/*
 * Single notification through onLoad, with no arguments and no result.
 */
package com.hl.matrix.core.callback;

public interface LoadCallback {
	void onLoad();
}
