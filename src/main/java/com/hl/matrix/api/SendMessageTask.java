package com.hl.matrix.api;

import android.content.Intent;
import android.os.AsyncTask;

class SendMessageTask extends AsyncTask<byte[], Integer, Boolean> {

    final SendMessageHandler handler;

    SendMessageTask(SendMessageHandler handler) {
        this.handler = handler;
    }

	@Override
	protected Boolean doInBackground(byte[]... params) {
		return cacheSentMessage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
        finishRefresh(result);
	}

	protected Boolean cacheSentMessage(byte[]... responseBody) {
		byte[] response = responseBody[0];
		// A null body skips caching, but the refresh and broadcast below still run.
		if (response != null) {
			String content = new String(response);
			BaseApiClient.app.messageParser.saveSentMessage(content, handler.receiver, handler.message);
		}
		return true;
	}

  void finishRefresh(Boolean result) {
    super.onPostExecute(result);
    // The conversation list is reloaded only when the receiver's talk shows no unread messages.
    if (!BaseApiClient.app.peopleCache.hasUnread(handler.receiver)) {
      handler.api.listMessages(0);
    }
    Intent intent = new Intent();
    intent.setAction("com.hl.matrix.refresh.private.message.complete");
    // Type 1 tells the private-message view to reload from the newest page.
    intent.putExtra("refresh_private_type", 1);
    BaseApiClient.app.sendBroadcast(intent);
  }

}
