package com.hl.matrix.ui.activities;

import android.widget.Toast;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Result handler for saving the push settings.
 */
class KindlePushSaveResponseHandler extends AsyncHttpResponseHandler {
    final KindlePushSettingActivity activity;

    KindlePushSaveResponseHandler(KindlePushSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a toast, then refreshes the profile with request type 4.
     */
    @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.save_success, Toast.LENGTH_SHORT).show();

        activity.app.themeManager.getUserProfile(4);
    }

    /**
     * Failure goes to the shared request-failure handling, with no toast here.
     */
    @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.app.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
    }
}
