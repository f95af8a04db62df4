/*
 * Receives the favorites list reply. Success hands the raw body to a FavoritesParseTask on
 * AsyncTask's shared pool, so parsing leaves the callback thread. Failure logs the error and
 * reports it through the API only when a toast was requested. In both outcomes a group-change
 * broadcast is eventually sent.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FavoritesResponseHandler extends AsyncHttpResponseHandler {
    final UserApi api;
    /**
     * Chooses both the success toast and whether failures are reported to the user.
     */
    final boolean showToast;

    FavoritesResponseHandler(UserApi api, boolean showToast) {
        this.api = api;
        this.showToast = showToast;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // Wrapped in byte[][] because the task takes varargs; parseFavorites reads element 0.
        new FavoritesParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{bytes});
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        Log.e("getUserFavorites", "onFailure");
        if (showToast)
            api.onRequestFailure(i, headers, bytes, throwable);
        // Broadcast even on failure, so listeners hear back on either outcome.
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.favorite.group.change");
		app.sendBroadcast(intent);
    }
}
