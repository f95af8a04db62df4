/*
 * Checks the login form and starts a password login. An empty account or password stops with a
 * toast. Otherwise the keyboard is hidden, the account name is stored and the login is sent with
 * an MD5 digest of the password and a response handler from the activity.
 */
package com.hl.matrix.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.api.BaseApiClient;
import com.hl.matrix.util.CommonUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailEdit.getText().toString();
        // Only emptiness is checked here; any format rules are left to the server.
        if (email.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.phone_or_email_cannot_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String password = activity.passwordEdit.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.password_cannot_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the focused view's window before the handler's progress
        // note appears.
        imm.hideSoftInputFromWindow(activity
                .getCurrentFocus().getWindowToken(), 0);
        // The name is stored before the request is sent, so it is kept even when the login then
        // fails.
        BaseApiClient.saveUserName(activity.getApplicationContext(), email);

        // Only the MD5 digest of the password is passed on from here, never the typed text.
        activity.app.themeManager.login(email, CommonUtils.md5(password),
                activity.createLoginResponseHandler());
    }
}
