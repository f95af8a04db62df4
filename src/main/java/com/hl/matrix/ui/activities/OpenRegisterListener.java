/*
 * Opens RegisterActivity from the login screen with a plain intent. No is_activate extra is set,
 * unlike the activation redirects.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
