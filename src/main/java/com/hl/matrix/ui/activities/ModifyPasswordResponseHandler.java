/*
 * Manages the progress dialog and user feedback for a password change request. The dialog is built
 * and shown when the request starts, and dismissed when it succeeds or fails. Success shows a
 * confirmation toast. Failure reports either that there is no network or the server's body text.
 */
package com.hl.matrix.ui.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ModifyPasswordResponseHandler extends AsyncHttpResponseHandler {

    final ModifyPasswordActivity activity;

    ModifyPasswordResponseHandler(ModifyPasswordActivity modifyPasswordActivity) {
        activity = modifyPasswordActivity;
    }

    @Override
    public void onStart() {
        // A new dialog replaces whatever progressDialog held before, using
        // MatrixApplication.displayMode as the dialog theme.
        activity.progressDialog = new ProgressDialog(activity, MatrixApplication.displayMode);
        activity.progressDialog.setTitle("");
        activity.progressDialog.setMessage(activity.getText(R.string.modifying_password));
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.show();
        // The base onStart still runs after the dialog is shown.
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The null check is needed because progressDialog is a shared activity field that may be
        // null.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        Toast.makeText(activity.getApplicationContext(),
                R.string.modify_password_success, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // Missing network is reported first, even when a body came back. With a network and no
        // body, nothing is shown.
        if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_network,
                    Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            Toast.makeText(activity.getApplicationContext(),
                    new String(responseBody), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
