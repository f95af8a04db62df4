/*
 * Single notice, onEmpty, with no parameters or return value.
 */
package com.hl.matrix.core.callback;

public interface EmptyCallback {
	void onEmpty();
}
