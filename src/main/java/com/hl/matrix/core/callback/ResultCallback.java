/*
 * Split outcome: either onSuccess or onFailure, both without arguments.
 */
package com.hl.matrix.core.callback;

public interface ResultCallback {
	void onSuccess();
	void onFailure();
}
