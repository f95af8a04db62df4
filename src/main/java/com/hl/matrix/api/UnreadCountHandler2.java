package com.hl.matrix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Stores the server's unread counts. Results reach the UI only through app.messages.
 */
class UnreadCountHandler2 extends AsyncHttpResponseHandler {

    final MessageApi api;

    UnreadCountHandler2(MessageApi api) {
        this.api = api;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body leaves the stored counts unchanged.
		if (responseBody != null) {
			BaseApiClient.app.messageParser.saveUnreadCount(new String(responseBody));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
	}
}
