/*
 * Opens the reset-password page under ApiUrls.primaryUrl in whatever app handles view intents. If
 * no installed app can handle it, a not-supported toast is shown instead.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.model.ApiUrls;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;

class ResetPasswordListener implements View.OnClickListener {
    final LoginActivity activity;

    ResetPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.primaryUrl + "/resetpassword/"));
        // Checking resolveActivity first avoids the exception startActivity throws when no
        // activity matches the intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.system_not_support, Toast.LENGTH_SHORT).show();
        }
    }
}
