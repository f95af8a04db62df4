/*
 * SearchSocketClient hands it each successfully parsed reply object, never a failure.
 */
package com.hl.matrix.core.callback;

import org.json.JSONObject;

public interface JsonCallback {
	void onResponse(JSONObject root);
}
