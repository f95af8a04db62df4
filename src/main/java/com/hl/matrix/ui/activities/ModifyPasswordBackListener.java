/*
 * Forwards any click on its view to ModifyPasswordActivity.onBackPressed, so it behaves like the
 * system back key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class ModifyPasswordBackListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordBackListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
