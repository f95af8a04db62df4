/*
 * Confirms a push-to-Kindle request with a toast on success and hands failures to the API's shared
 * failure handling.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.widget.Toast;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class KindlePushResponseHandler extends AsyncHttpResponseHandler {

    final UserApi api;

    KindlePushResponseHandler(UserApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        Toast.makeText(app.getApplicationContext(), R.string.kindle_push_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Failure reporting is left to onRequestFailure inherited by UserApi, as in the other
        // handlers here.
        api.onRequestFailure(i, headers, bytes, throwable);
    }
}
