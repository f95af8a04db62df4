/*
 * Asks again for an activation code when the send button is tapped, using the same kind of handler
 * that a successful registration uses.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class SendActivateCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    SendActivateCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.themeManager.genActivateCode(activity.createSendCodeHandler());
    }
}
