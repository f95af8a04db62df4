/*
 * Handles a FollowApi response whose result is a success flag. On success the body goes to a
 * ChatSendTask on AsyncTask's thread pool. On failure the owner is told first, and then the
 * callback, if any, is told it is not visible.
 */
package com.hl.matrix.api;

import android.os.AsyncTask;

import com.hl.matrix.core.callback.UiCallbackAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BooleanResponseHandler extends AsyncHttpResponseHandler {
    final FollowApi owner;
    final UiCallbackAdapter callback;

    BooleanResponseHandler(FollowApi owner, UiCallbackAdapter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        new ChatSendTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.onRequestFailure(statusCode, headers, responseBody, error);
        if (callback != null) {
            callback.onVisibleChanged(false);
        }
    }
}
