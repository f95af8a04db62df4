/*
 * Parses a favorites reply on the AsyncTask thread pool into the account parser. Back on the main
 * thread it broadcasts the group-change action. When the owning handler asked for a toast, it
 * shows a custom toast and cancels it 800 ms later through a Timer and ToastDismissTask.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.CustomToast;

import java.util.Timer;

/**
 * Writes favorites into the account on a background thread, then notifies on the main thread.
 */
class FavoritesParseTask extends AsyncTask {

    final FavoritesResponseHandler handler;

    FavoritesParseTask(FavoritesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The caller wraps the body in a one-element byte[][], so params maps directly onto
        // parseFavorites' varargs.
        return parseFavorites((byte[][]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onFavoritesResult((Boolean) o);
    }

    protected Boolean parseFavorites(byte[]... responseBody) {
        // Only element 0 is read; any other elements are ignored.
        byte[] response = responseBody[0];
        if (response != null) {
            String s = new String(response);
            app.accountParser.parseFavorites(s, 11);
        }
        // Returns true even when the body was null, so the result step always broadcasts.
        return true;
    }

    protected void onFavoritesResult(Boolean flag) {
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.favorite.group.change");
		app.sendBroadcast(intent);
        // showToast is fixed per request by UserApi.getFavorites.
        if (handler.showToast) {
            final CustomToast customToast = new CustomToast(app.getApplicationContext());
            customToast.showMessage(R.string.refresh_favorite_success, -1);
            // Timer runs the dismissal on its own thread after 800 ms.
            new Timer().schedule(new ToastDismissTask(this, customToast), 800L);
        }

        super.onPostExecute(flag);
    }
}
