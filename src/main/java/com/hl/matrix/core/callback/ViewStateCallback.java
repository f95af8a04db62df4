/*
 * Setters for pushing a view's display state, enabled and loading flags, a position pair, a title,
 * content visibility and messages.
 */
package com.hl.matrix.core.callback;

import com.hl.matrix.core.model.UIDefine;

public interface ViewStateCallback {
	void setDisplayState(UIDefine.DisplayState state);
	void setEnabled(boolean isEmpty);
	void setLoading(boolean loading);
	void setPosition(int a, int b);
	void setTitle(String title);
	void setContentVisible(boolean isEmpty);
	void showMessage(String message, int length);
}
