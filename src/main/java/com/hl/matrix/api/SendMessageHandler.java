package com.hl.matrix.api;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Holds the receiver and text so the task can cache the sent message after the server accepts it.
 */
class SendMessageHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

	final String receiver;

	final String message;

    SendMessageHandler(MessageApi api, String receiver, String message) {
        this.api = api;
		this.receiver = receiver;
		this.message = message;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		SendMessageTask sendMsgTask = new SendMessageTask(this);
		sendMsgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // On failure nothing is cached and no private-message broadcast is sent.
        api.onRequestFailure(statusCode, headers, responseBody, error);
	}

}
