/*
 * Handles the server's reply to a third-party login. If the parsed account is logged in, the app
 * is marked logged in and cookies are saved. An unactivated account then goes to RegisterActivity
 * in activate mode, while an activated one continues with AutoLoginTask. Otherwise
 * LoginSnsActivity opens to bind or create an account and the login screen closes.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SnsLoginResponseHandler extends AsyncHttpResponseHandler {
    final LoginActivity activity;

    SnsLoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(activity
                .getString(R.string.authorizing));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        // Progress is dismissed first, so every success branch, including a null body, starts with
        // it closed.
        activity.dismissProgress();
        if (responseBody != null) {
            String response = new String(responseBody);
            // The return value of parseAccount picks the branch: true follows the logged-in path,
            // false hands over to LoginSnsActivity.
            boolean isLoggedIn = activity.app.accountParser.parseAccount(response);
            if (isLoggedIn) {
                activity.app.setLoggedIn(true);

                // 已登录则同步该用户的状态
                com.hl.matrix.api.BaseApiClient.saveCookies();

                // 检查用户状态
                if (!activity.app.accountManager.isActivated()) {
                    // 手机号未激活时跳转到激活页面
                    Intent intent = new Intent(activity,
                            RegisterActivity.class);
                    intent.putExtra("is_activate", true);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.new AutoLoginTask().execute();
                }
            } else {
                Intent intent = new Intent(activity,
                        LoginSnsActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable e) {
        // The body is passed on as it is, even when it is null.
        activity.showErrorMessage(responseBody);
    }
}
