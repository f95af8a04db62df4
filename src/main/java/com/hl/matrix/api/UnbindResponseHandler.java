package com.hl.matrix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reports unbind results to the app-wide login state instead of to a caller.
 */
class UnbindResponseHandler extends AsyncHttpResponseHandler {

    final SnsAccountApi api;

    UnbindResponseHandler(SnsAccountApi api) {
        this.api = api;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Any success response passes state code 6 to loginState, whatever the body holds.
		BaseApiClient.app.loginState.notifyState(6);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
        BaseApiClient.app.loginState.handleFailure(statusCode, headers, responseBody, error);
    }
}
