/*
 * Reports a chosen position together with its string value.
 */
package com.hl.matrix.core.callback;

public interface SelectCallback {
	void onSelect(int position, String value);
}
