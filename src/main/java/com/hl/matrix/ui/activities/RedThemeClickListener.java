/*
 * Applies the red custom-title theme to the theme picker when its red swatch is tapped, by handing
 * that style to changeTheme.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.R;

class RedThemeClickListener implements View.OnClickListener {
    final SelectThemeColorActivity activity;

    RedThemeClickListener(SelectThemeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changeTheme(R.style.RedThemeForCustomTitle);
    }
}
