/*
 * Delivers a loaded list of string ids, or a clear notice with no arguments.
 */
package com.hl.matrix.core.callback;

import java.util.List;

public interface ListCallback {
	void onListLoaded(List<String> ids);
	void onClear();
}
