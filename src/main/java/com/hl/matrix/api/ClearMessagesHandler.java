package com.hl.matrix.api;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ClearMessagesHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

    final String type;

    ClearMessagesHandler(MessageApi api, String type) {
        this.api = api;
        this.type = type;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // reset unread
        if (type.equals("sys")) {
            // Only the exact type "sys" counts as system. Any other type resets all private unread
            // counts and refreshes the conversation view.
            BaseApiClient.app.peopleCache.markRead("system_message");
        } else {
            BaseApiClient.app.peopleCache.resetProfiles();
        }
		// Server counts are re-fetched after the local reset so stored counts follow the server.
		api.getUnreadCount();
		// notify clear complete
		if (type.equals("sys")) {
			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.refresh.system.message.complete");
			BaseApiClient.app.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.refresh.conversation.complete");
			BaseApiClient.app.sendBroadcast(intent);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
	}

}
