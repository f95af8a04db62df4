/*
 * Single completion notice delivered through onDone, with no arguments or result.
 */
package com.hl.matrix.core.callback;

public interface DoneCallback {
	void onDone();
}
