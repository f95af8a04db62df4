/*
 * Checks the registration form, then starts registration on themeManager; the reply goes to the
 * handler returned by createRegisterHandler.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.api.BaseApiClient;
import com.hl.matrix.util.CommonUtils;

/**
 * Sends the registration form. The password goes out as its MD5 hash, as on login.
 */
class RegisterSubmitListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailEditText.getText().toString();
        // Fields are checked in order, and the first empty one stops the submit with its own
        // toast. Input made only of spaces counts as filled, because isEmpty does not trim.
        if (email.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.phone_or_email_cannot_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String password = activity.passwordEditText.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.password_cannot_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Account and plain password are stored on the activity before the request goes out, so
        // they are already set when the reply handler runs.
        activity.account = email;
        activity.password = password;
        // Remembered so the login screen is filled in after activation.
        BaseApiClient.saveUserName(activity.getApplicationContext(), email);
        // The invitation code is sent exactly as typed and may be an empty string.
        activity.app.themeManager.register(email, CommonUtils.md5(password),
                activity.invitationCodeEditText.getText().toString(), activity.createRegisterHandler());
    }
}
