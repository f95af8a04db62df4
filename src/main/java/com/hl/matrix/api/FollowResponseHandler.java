/*
 * Handles the response to a follow or unfollow request for one person. A success body goes to a
 * FollowTask on AsyncTask's shared thread pool rather than the default serial executor. A failure
 * is reported to the owner first, and then the callback is reset according to the follow flag.
 */
package com.hl.matrix.api;

import android.os.AsyncTask;

import com.hl.matrix.core.model.People;
import com.hl.matrix.core.callback.UiCallbackAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FollowResponseHandler extends AsyncHttpResponseHandler {
    final FollowApi owner;
    final boolean follow;
    final People people;
    final UiCallbackAdapter callback;

    FollowResponseHandler(FollowApi owner, boolean follow, People people, UiCallbackAdapter callback) {
        this.owner = owner;
        this.follow = follow;
        this.people = people;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        new FollowTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.onRequestFailure(statusCode, headers, responseBody, error);
        // A failed request leaves the followee ids unchanged.
        if (follow) {
            if (callback != null) {
                callback.onLoadingChanged(false);
            }
        } else {
            if (callback != null) {
                callback.onEditableChanged(false);
            }
        }
    }
}
