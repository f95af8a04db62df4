/*
 * Server reply handler for a nickname change started by NickNameDialogConfirmListener. Success
 * sets the nickname on the activity's user, saves it and refreshes the view; failure only passes
 * the raw body to showUploadResult.
 */
package com.hl.matrix.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NickNameUpdateHandler extends AsyncHttpResponseHandler {
    final NickNameDialogConfirmListener parent;
    final String nickName;

    NickNameUpdateHandler(NickNameDialogConfirmListener parent, String nickName) {
        this.parent = parent;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        parent.activity.user.nickName = nickName;
        parent.activity.saveUser(parent.activity.user);
        parent.activity.refreshUserInfo();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        parent.activity.showUploadResult(body);
    }
}
