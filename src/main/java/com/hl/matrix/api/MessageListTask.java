package com.hl.matrix.api;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Saves a message list response in the background, then re-fetches unread counts and signals the
 * conversation view.
 */
class MessageListTask extends AsyncTask<byte[], Integer, Boolean> {

    final MessageListHandler handler;

    MessageListTask(MessageListHandler handler) {
        this.handler = handler;
    }

	@Override
	protected Boolean doInBackground(byte[]... params) {

		return parseMessages(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
        finishRefresh(result);
	}

	protected Boolean parseMessages(byte[]... responseBody) {
		byte[] response = responseBody[0];
		// A null body saves nothing but still returns true, so finishRefresh always runs.
		if (response != null) {
			String content = new String(response);
			BaseApiClient.app.messageParser.saveMessages(content);
		}
		return true;
	}

  void finishRefresh(Boolean result) {
    super.onPostExecute(result);
    // Unread counts are re-fetched after every list load, including an empty one.
    handler.api.getUnreadCount();
    Intent intent = new Intent();
    intent.setAction("com.hl.matrix.refresh.conversation.complete");
    BaseApiClient.app.sendBroadcast(intent);
  }

}
