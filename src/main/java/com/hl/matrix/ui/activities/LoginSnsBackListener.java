/*
 * Forwards any click on its view to LoginSnsActivity.onBackPressed, acting like the system back
 * key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class LoginSnsBackListener implements View.OnClickListener {
    final LoginSnsActivity activity;

    LoginSnsBackListener(LoginSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
