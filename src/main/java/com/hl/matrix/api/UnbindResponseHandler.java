package com.hl.matrix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reports unbind results through a profile refresh (type 6) instead of to a caller.
 */
class UnbindResponseHandler extends AsyncHttpResponseHandler {

    final SnsAccountApi api;

    UnbindResponseHandler(SnsAccountApi api) {
        this.api = api;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Any success response re-fetches the profile with request type 6, whatever the body holds.
		BaseApiClient.app.themeManager.getUserProfile(6);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
    }
}
