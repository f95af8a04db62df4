package com.hl.matrix.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles a talk page. opposite "system_message" selects the system-message broadcast; any other
 * value selects the private one.
 */
class TalkListHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

	final String opposite;

	final String skipAt;

	TalkListHandler(MessageApi api, String opposite, String skipAt) {
        this.api = api;
		this.opposite = opposite;
		this.skipAt = skipAt;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		TalkListTask talkListTask = new TalkListTask(this);
		talkListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
		if (opposite.equals("system_message")) {
			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.refresh.system.message.complete");
			BaseApiClient.app.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.refresh.private.message.complete");
			// Uses the same 1/2 values as TalkListTask. Listeners see one scheme whether the load
			// succeeded or failed.
			if (skipAt.isEmpty()) {
				intent.putExtra("refresh_private_type", 1);
			} else {
				intent.putExtra("refresh_private_type", 2);
			}
			BaseApiClient.app.sendBroadcast(intent);
		}
	}

}
