/*
 * Switches the theme chooser to black: a click passes R.style.BlackThemeForCustomTitle to the
 * activity's changeTheme.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.R;

class BlackThemeClickListener implements View.OnClickListener {
    final SelectThemeColorActivity activity;

    BlackThemeClickListener(SelectThemeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(R.style.BlackThemeForCustomTitle);
    }
}
