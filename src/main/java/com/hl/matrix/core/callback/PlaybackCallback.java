/*
 * Start and stop notices, plus a selection report carrying a type and a noMore flag.
 */
package com.hl.matrix.core.callback;

public interface PlaybackCallback {
	void onStart2();
	void onStop2();
	void onItemSelected(int type, boolean noMore);
}
