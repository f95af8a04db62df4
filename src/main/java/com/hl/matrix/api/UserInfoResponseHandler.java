/*
 * Receives the profile reply. Success defers parsing and notification to a UserInfoParseTask on
 * the shared pool. Failure reports the error unless type is 3 and broadcasts the user-info refresh
 * with is_success false.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {

    final UserApi api;
    /**
     * Request type from getUserProfile; it gates failure reports and the success toast and is
     * echoed in broadcasts.
     */
    final int type;

    UserInfoResponseHandler(UserApi api, int type) {
        this.api = api;
        this.type = type;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        new UserInfoParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{bytes});
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Type 3 stays silent toward the user, but the failure broadcast is still sent.
        if (type != 3)
            api.onRequestFailure(i, headers, bytes, throwable);
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("com.hl.matrix.user.info.refresh");
        refreshIntent.putExtra("req_user_info_type", type);
        refreshIntent.putExtra("is_success", false);
        app.sendBroadcast(refreshIntent);
    }


}
