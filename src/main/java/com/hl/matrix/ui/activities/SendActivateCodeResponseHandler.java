/*
 * Drives the send-code button through one request. onStart disables the button with a sending
 * label. Success starts a 60-second countdown through the activity. Failure re-enables the button
 * with a send-again label and shows the reason in a toast.
 */
package com.hl.matrix.ui.activities;

import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The send button stays disabled from the request until the countdown started on success runs out.
 */
class SendActivateCodeResponseHandler extends AsyncHttpResponseHandler {
    final RegisterActivity activity;

    SendActivateCodeResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.setSendButtonState(activity.getString(R.string.sending_verifycode), false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Toast.makeText(activity.getApplicationContext(), R.string.send_verifycode_success, Toast.LENGTH_SHORT).show();
        // The countdown is set before the label is formatted, so the first label already shows 60
        // before scheduleCodeRefresh takes over.
        activity.countdown = 60;
        activity.setSendButtonState(String.format(activity.getString(R.string.send_again_format_text), activity.countdown), false);
        activity.scheduleCodeRefresh();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.setSendButtonState(activity.getString(R.string.send_again), true);
        // Errors are reported as on registration: with no network a fixed message is shown,
        // otherwise the raw response body, if there is one.
        if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            Toast.makeText(activity.getApplicationContext(), new String(responseBody), Toast.LENGTH_SHORT).show();
        }
    }
}
