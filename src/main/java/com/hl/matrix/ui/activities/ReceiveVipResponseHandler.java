/*
 * Handles the reply to the share-reward request on the reward screen; only a success changes local
 * state.
 */
package com.hl.matrix.ui.activities;

import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The server records the applied share; the current user is marked the same way so the button
 * shows the reward as received.
 */
class ReceiveVipResponseHandler extends AsyncHttpResponseHandler {
    final ReceiveVipActivity activity;

    ReceiveVipResponseHandler(ReceiveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Sets the flag on the in-memory account and then refreshes the button from it. A failure
        // leaves the flag as it was.
        activity.app.accountManager.getAccount().appliedWeixinMoments = true;
        activity.updateShareButton();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Offline shows the no-network text. Otherwise the server's body is shown as text, and a
        // null body shows nothing.
        if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            Toast.makeText(activity.getApplicationContext(), new String(responseBody), Toast.LENGTH_SHORT).show();
        }
    }
}
