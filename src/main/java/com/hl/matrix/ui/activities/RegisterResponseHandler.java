/*
 * Handles the reply to the registration request that RegisterSubmitListener sends. onStart shows a
 * progress dialog that is stored on the activity, and each outcome dismisses it before doing
 * anything else. On success the screen moves to the activation view and a send-code request is
 * chained, with its handler taken from the activity. On failure the handler only shows a toast.
 */
package com.hl.matrix.ui.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A registered account still has to be activated: the screen switches to code entry and the first
 * code is requested right away.
 */
class RegisterResponseHandler extends AsyncHttpResponseHandler {
    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The dialog is kept on the activity so that both outcome callbacks can dismiss it;
        // displayMode is passed as the dialog's theme.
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
        activity.showActivateView();
        activity.updateActivateHint();
        activity.app.themeManager.genActivateCode(activity.createSendCodeHandler());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // With no network a fixed message is shown. Otherwise the server's response body is shown
        // as the error text, and a null body shows nothing.
        if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            Toast.makeText(activity.getApplicationContext(), new String(responseBody), Toast.LENGTH_SHORT).show();
        }
    }
}
