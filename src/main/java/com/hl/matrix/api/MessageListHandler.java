package com.hl.matrix.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles the private message list. It always ends with a conversation-complete broadcast, after
 * success or failure.
 */
class MessageListHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

    MessageListHandler(MessageApi api) {
        this.api = api;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		MessageListTask msgListTask = new MessageListTask(this);
		// Parsing and saving run on the thread pool, off the callback thread.
		msgListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
		// Broadcast on failure too, so listeners waiting for the refresh can stop.
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.refresh.conversation.complete");
		BaseApiClient.app.sendBroadcast(intent);
	}

}
