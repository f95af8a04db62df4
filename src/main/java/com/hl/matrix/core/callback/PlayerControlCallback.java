/*
 * Player commands: play, state change with a reload flag, pause, stop and next.
 */
package com.hl.matrix.core.callback;

public interface PlayerControlCallback {
	void onPlay();
	void onPlayStateChanged(boolean reload);
	void onPause2();
	void onStop2();
	void onNext();
}
