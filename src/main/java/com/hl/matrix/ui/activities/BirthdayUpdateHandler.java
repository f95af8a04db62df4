/*
 * Handles the server reply for a birthday change started by BirthdayConfirmListener. Only success
 * touches local data: it sets the birthday, saves the user and refreshes the view. Failure passes
 * the raw body to showUploadResult.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BirthdayUpdateHandler extends AsyncHttpResponseHandler {
    final BirthdayConfirmListener parent;
    final String birthday;

    BirthdayUpdateHandler(BirthdayConfirmListener parent, String birthday) {
        this.parent = parent;
        this.birthday = birthday;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        parent.activity.user.birthday = birthday;
        parent.activity.saveUser(parent.activity.user);
        parent.activity.refreshUserInfo();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        parent.activity.showUploadResult(body);
    }
}
