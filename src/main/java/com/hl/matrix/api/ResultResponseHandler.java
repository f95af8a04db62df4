/*
 * Response handler for FollowApi requests whose reply body is not read: success does nothing, and
 * failure is forwarded unchanged to FollowApi.onRequestFailure.
 */
package com.hl.matrix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * For requests whose reply is not used: only a failure is reported, through the owner.
 */
class ResultResponseHandler extends AsyncHttpResponseHandler {
    final FollowApi owner;

    ResultResponseHandler(FollowApi owner) {
        this.owner = owner;
    }

    /**
     * Success changes no local state, so callers get no confirmation.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.onRequestFailure(statusCode, headers, responseBody, error);
    }
}
