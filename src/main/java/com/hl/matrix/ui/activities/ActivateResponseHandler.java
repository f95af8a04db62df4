/*
 * Handles the activation request from the register screen. A progress dialog appears when the
 * request starts and is dismissed however it ends. Success closes registration and opens
 * LoginActivity; failure keeps the user on the register screen with a message.
 */
package com.hl.matrix.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Once the account is active the user signs in on the login screen, which is brought back to the
 * top with the account name already filled in.
 */
class ActivateResponseHandler extends AsyncHttpResponseHandler {
    final RegisterActivity activity;

    ActivateResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Built anew on every start, with MatrixApplication.displayMode as the dialog theme,
        // replacing any earlier reference.
        activity.progressDialog = new ProgressDialog(activity, MatrixApplication.displayMode);
        activity.progressDialog.setTitle("");
        activity.progressDialog.setMessage(activity.getText(R.string.loading));
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity in the task has the activities above it
        // closed, instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Offline shows the no-network text. Otherwise the server's body is shown as text in the
        // default charset, and a null body shows nothing.
        if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            Toast.makeText(activity.getApplicationContext(), new String(responseBody), Toast.LENGTH_SHORT).show();
        }
    }
}
