/*
 * Completes a password login. It shows a progress note when the request starts. On success it
 * marks the app logged in, saves cookies and parses the account. An account that is not activated
 * is sent to RegisterActivity in activate mode and the login screen closes; otherwise
 * AutoLoginTask carries on. Failures go to showErrorMessage.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LoginResponseHandler extends AsyncHttpResponseHandler {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(activity.app.getString(R.string.logining_note));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.app.setLoggedIn(true);

        // 已登录则同步该用户的状态
        com.hl.matrix.api.BaseApiClient.saveCookies();

        // With no body, no account is parsed and the flow goes straight to AutoLoginTask.
        if (responseBody != null) {
            String response = new String(responseBody);
            activity.app.accountParser.parseAccount(response);

            // 检查用户状态
            if (!activity.app.accountManager.isActivated()) {
                // 手机号未激活时跳转到激活页面
                Intent intent = new Intent(activity, RegisterActivity.class);
                intent.putExtra("is_activate", true);
                activity.startActivity(intent);

                // Progress is dismissed only on this branch; on the AutoLoginTask path it is left
                // open here.
                activity.dismissProgress();
                activity.finish();
                return;
            }
        }

        activity.new AutoLoginTask().execute();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        activity.showErrorMessage(responseBody);
        e.printStackTrace();
    }
}
