/*
 * Checks the activation code typed on the register screen and starts activation with it. An empty
 * field shows a toast and sends nothing.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;

class ActivateCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ActivateCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.activateCodeEditText.getText().toString();
        // The text is not trimmed, so a code of only spaces is sent.
        if (code.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), R.string.verifycode_is_not_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.activateCode = code;
        activity.app.themeManager.activate(code, activity.createCheckActivateHandler());
    }
}
