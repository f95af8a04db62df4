/*
 * Stores the toggle state in ccAccountEmail. When the toggle is switched on for an account with an
 * empty email, it also shows a notice and opens BindAccountActivity.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.ToggleButton;

class KindlePushEmailCheckListener implements ToggleButton.OnCheckedChangeListener {
    final KindlePushSettingActivity activity;

    KindlePushEmailCheckListener(KindlePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View toggle, boolean isChecked) {
        if (isChecked) {
            if (activity.account != null) {
                // A null account skips this check entirely.
                if (activity.account.email.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.required_bind_email, Toast.LENGTH_SHORT).show();

                    Intent it = new Intent(activity, BindAccountActivity.class);
                    activity.startActivity(it);
                }
            }
        }
        // The flag is set even after the bind screen opens, so it stays true if no email is added.
        activity.ccAccountEmail = isChecked;
    }
}
