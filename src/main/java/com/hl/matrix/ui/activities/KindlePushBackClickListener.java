/*
 * Sends a tap on the push settings back control to onBackPressed, so it acts like the system back
 * key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class KindlePushBackClickListener implements View.OnClickListener {
    final KindlePushSettingActivity activity;

    KindlePushBackClickListener(KindlePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.onBackPressed();
    }
}
