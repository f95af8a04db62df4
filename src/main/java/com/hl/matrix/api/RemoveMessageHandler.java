package com.hl.matrix.api;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RemoveMessageHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

	final String opposite;

	final String messageId;

    RemoveMessageHandler(MessageApi api, String opposite, String messageId) {
        this.api = api;
        this.opposite = opposite;
        this.messageId = messageId;
    }

	/**
	 * The local copy changes only after the server confirms. On failure the message stays in
	 * conversations.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // remove message in conversations
        BaseApiClient.app.peopleCache.removePagedId(opposite, messageId);
		// notify refresh
		Intent intent = new Intent();
		// System messages get the system broadcast with no type extra.
		if (opposite.equals("system_message")) {
			intent.setAction("com.hl.matrix.refresh.system.message.complete");
		} else {
			intent.setAction("com.hl.matrix.refresh.private.message.complete");
			// Type 3, unlike 1 and 2 from page loads, marks a single removed message.
			intent.putExtra("refresh_private_type", 3);
		}
		BaseApiClient.app.sendBroadcast(intent);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
	}

}
