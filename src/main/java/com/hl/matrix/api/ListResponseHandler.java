/*
 * Handles a paged list request for one group; groupId and page are kept so ParseListTask can parse
 * the body in context. Success parses off the main thread on the shared pool, and failure reports
 * to the owner and clears the callback's list.
 */
package com.hl.matrix.api;

import android.os.AsyncTask;

import com.hl.matrix.core.callback.ListCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ListResponseHandler extends AsyncHttpResponseHandler {
    final FollowApi owner;
    final String groupId;
    final int page;
    final ListCallback callback;

    ListResponseHandler(FollowApi owner, String groupId, int page, ListCallback callback) {
        this.owner = owner;
        this.groupId = groupId;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        new ParseListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.onRequestFailure(statusCode, headers, responseBody, error);
        if (callback != null) {
            callback.onClear();
        }
    }
}
