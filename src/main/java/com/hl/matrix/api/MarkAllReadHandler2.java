package com.hl.matrix.api;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MarkAllReadHandler2 extends AsyncHttpResponseHandler {

    final MessageApi api;
    final String type;

    MarkAllReadHandler2(MessageApi api, String type) {
        this.api = api;
        this.type = type;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only "msg" resets local unread counts. A "sys" request changes them only through the
		// re-fetched server count below.
		if (type.equals("msg")) {
		    BaseApiClient.app.peopleCache.resetProfiles();
		}
		api.getUnreadCount();
		// 刷新消息界面
		if (type.equals("sys")) {
			Intent intent2 = new Intent();
			intent2.setAction("com.hl.matrix.refresh.system.message.complete");
			BaseApiClient.app.sendBroadcast(intent2);
		} else {
			// Every type other than "sys", including "msg", refreshes the conversation view.
			Intent intent2 = new Intent();
			intent2.setAction("com.hl.matrix.refresh.conversation.complete");
			BaseApiClient.app.sendBroadcast(intent2);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,	Throwable error) {
        api.onRequestFailure(statusCode, headers, responseBody, error);
	}
}
