package com.hl.matrix.api;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RemoveTalkHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

    final String opposite;

    RemoveTalkHandler(MessageApi api, String opposite) {
        this.api = api;
        this.opposite = opposite;
    }

	/**
	 * On success the talk is marked read before it is removed, so its unread count is cleared
	 * locally. The server count is then re-fetched, and both the private-message and conversation
	 * views are told to refresh.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// mark as read for talk
		BaseApiClient.app.peopleCache.markRead(opposite);
        // remove talk
        BaseApiClient.app.peopleCache.removeId(opposite);
        api.getUnreadCount();
		// notify refresh
		Intent intentMsg = new Intent();
		intentMsg.setAction("com.hl.matrix.refresh.private.message.complete");
		// Type 1 makes the private-message view reload from the newest page.
		intentMsg.putExtra("refresh_private_type", 1);
		BaseApiClient.app.sendBroadcast(intentMsg);
        // notify conversation view to refresh
        Intent intentConversation = new Intent();
        intentConversation.setAction("com.hl.matrix.refresh.conversation.complete");
        BaseApiClient.app.sendBroadcast(intentConversation);
    }

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		api.onRequestFailure(statusCode, headers, responseBody, error);
	}
}
