/*
 * Lets the theme picker's back area act like the system back key, so leaving the picker follows
 * the activity's normal back handling.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class ThemeColorBackClickListener implements View.OnClickListener {
    final SelectThemeColorActivity activity;

    ThemeColorBackClickListener(SelectThemeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
