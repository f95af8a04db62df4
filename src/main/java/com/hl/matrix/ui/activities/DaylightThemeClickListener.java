/*
 * Switches the theme chooser to daylight: a click passes R.style.DaylightThemeForCustomTitle to
 * the activity's changeTheme.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.R;

class DaylightThemeClickListener implements View.OnClickListener {
    final SelectThemeColorActivity activity;

    DaylightThemeClickListener(SelectThemeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(R.style.DaylightThemeForCustomTitle);
    }
}
