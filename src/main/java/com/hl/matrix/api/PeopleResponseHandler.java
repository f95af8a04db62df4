/*
 * Handles the user-info reply for FollowApi: a successful body is parsed by app.peopleParser and
 * delivered through onPeopleLoaded, while failures go to FollowApi.onRequestFailure and never
 * reach the callback.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import com.hl.matrix.core.callback.UiCallbackAdapter;
import com.hl.matrix.core.model.People;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Parses the user info reply into a People and hands it to the callback. A reply that does not
 * parse is not passed on.
 */
class PeopleResponseHandler extends AsyncHttpResponseHandler {
    final FollowApi owner;
    final UiCallbackAdapter callback;

    PeopleResponseHandler(FollowApi owner, UiCallbackAdapter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success with no body ends here silently; the callback hears nothing.
        if (responseBody == null) {
            return;
        }
        // new String(byte[]) decodes with the platform default charset.
        People people = app.peopleParser.parsePeople(new String(responseBody));
        // callback may be null, and then the parsed People is dropped.
        if (people != null && callback != null) {
            callback.onPeopleLoaded(people);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.onRequestFailure(statusCode, headers, responseBody, error);
    }
}
