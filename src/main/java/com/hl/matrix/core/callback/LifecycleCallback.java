/*
 * Two hooks, onResume2 and onDestroy2, both without arguments or return value.
 */
package com.hl.matrix.core.callback;

public interface LifecycleCallback {
	void onResume2();
	void onDestroy2();
}
