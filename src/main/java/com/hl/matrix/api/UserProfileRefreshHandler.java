/*
 * After a social-info update succeeds, requests the profile again with type 2, which shows a toast
 * and broadcasts once parsed.
 */
package com.hl.matrix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UserProfileRefreshHandler extends AsyncHttpResponseHandler {
    final UserApi api;

    UserProfileRefreshHandler(UserApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        //refresh user profile
        api.getUserProfile(2);
    }

    /**
     * Failures are ignored: no report, no retry and no broadcast.
     */
    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }
}
