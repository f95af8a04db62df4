/*
 * Abstract base whose methods all default to doing nothing, so subclasses override only the
 * notifications they need; PeopleResponseHandler calls onPeopleLoaded.
 */
package com.hl.matrix.core.callback;

import com.hl.matrix.core.model.People;

public abstract class UiCallbackAdapter {

	public void onLoadingChanged(boolean loading) {
	}

	public void onEditableChanged(boolean editable) {
	}

	public void onVisibleChanged(boolean visible) {
	}

	public void onPeopleLoaded(People people) {
	}
}
