package com.hl.matrix.api;

import android.content.Intent;
import android.os.AsyncTask;

import com.hl.matrix.util.CommonUtils;

/**
 * Saves a talk page in the background and returns the count that saveTalk reports for it.
 */
class TalkListTask extends AsyncTask<byte[], Integer, Integer> {

    final TalkListHandler handler;

    TalkListTask(TalkListHandler handler) {
        this.handler = handler;
    }

	@Override
	protected Integer doInBackground(byte[]... params) {
		return parseTalkList(params);
	}

	@Override
	protected void onPostExecute(Integer count) {
        finishRefresh(count);
	}

	protected Integer parseTalkList(byte[]... responseBody) {
		int count = 0;
		byte[] response = responseBody[0];
		// A null body yields a count of 0. For a private talk that reports is_no_more as true.
		if (response != null) {
			String content = new String(response);
			count = BaseApiClient.app.messageParser.saveChatMessages(handler.opposite, content);
		}
		return count;
	}

  void finishRefresh(Integer count) {
    super.onPostExecute(count);
    handler.api.getUnreadCount();
    if (handler.opposite.equals("system_message")) {
      Intent intent = new Intent();
      intent.setAction("com.hl.matrix.refresh.system.message.complete");
      BaseApiClient.app.sendBroadcast(intent);
    } else {
      // After a private talk loads, the first page of the conversation list is reloaded when
      // online. That reload also resets private unread counts in listMessages.
      if (CommonUtils.isNetworkAvailable(BaseApiClient.app.getApplicationContext())) {
        handler.api.listMessages(0);
      }
      Intent intent = new Intent();
      intent.setAction("com.hl.matrix.refresh.private.message.complete");
      if (handler.skipAt.isEmpty()) {
        intent.putExtra("refresh_private_type", 1);
      } else {
        intent.putExtra("refresh_private_type", 2);
      }
      // a full page means more messages may follow
      if (count.intValue() == 20) {
        intent.putExtra("is_no_more", false);
      } else {
        intent.putExtra("is_no_more", true);
      }
      BaseApiClient.app.sendBroadcast(intent);
    }

  }

}
