/*
 * Parses a raw reply body on AsyncTask's background thread, then on the main thread signals the
 * handler's callback with onVisibleChanged(true). The parsed articles go into shared app state,
 * not into the task's result.
 */
package com.hl.matrix.api;

import android.os.AsyncTask;

/**
 * Parses the articles of a find-follow reply (a bare array, parent type 5) off the main thread,
 * then tells the callback, which reads them back from newsCache.listIds(5).
 */
class ChatSendTask extends AsyncTask<byte[], Void, Integer> {
    final BooleanResponseHandler handler;

    ChatSendTask(BooleanResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(byte[]... params) {
        byte[] body = params[0];
        // A null body skips parsing and yields 0, but onPostExecute still notifies the callback.
        if (body == null) {
            return 0;
        }
        return BaseApiClient.app.articleParser.parseArticles(new String(body), 5, null);
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (handler.callback != null) {
            handler.callback.onVisibleChanged(true);
        }
    }
}
