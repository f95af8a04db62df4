/*
 * Server reply handler for a gender change. Unlike the other update handlers, it holds the
 * activity directly. Success writes the gender to the user, saves it and refreshes the view;
 * failure hands the body to showUploadResult.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class GenderUpdateHandler extends AsyncHttpResponseHandler {
    final UserAccountActivity activity;
    final String gender;

    GenderUpdateHandler(UserAccountActivity activity, String gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        activity.user.gender = gender;
        activity.saveUser(activity.user);
        activity.refreshUserInfo();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        activity.showUploadResult(body);
    }
}
