/*
 * Receives the subscriptions reply. Success defers parsing and notification to a
 * SubscribesParseTask on the shared pool. Failure clears the syncing flag right away, reports the
 * error unless type is 3, and broadcasts the same refresh action with is_success false.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SubscribesResponseHandler extends AsyncHttpResponseHandler {

    final UserApi api;
    /**
     * Request type from getSubscribes; it is echoed in broadcasts and gates failure reporting.
     */
    final int type;

    SubscribesResponseHandler(UserApi api, int type) {
        this.api = api;
        this.type = type;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        new SubscribesParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{bytes});
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Cleared here because no parse task runs on failure.
        app.subscribeManager.setSyncing(false);
        // With type 3 no error is reported, but the failure broadcast below is still sent.
        if (type != 3)
            api.onRequestFailure(i, headers, bytes, throwable);
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("com.hl.matrix.subscribe.list.refresh");
        refreshIntent.putExtra("req_user_info_type", type);
        refreshIntent.putExtra("is_success", false);
        app.sendBroadcast(refreshIntent);

    }
}
