/*
 * Switches between the night style and another theme, refreshes the mode label, then broadcasts
 * the theme-change action through the fragment's context.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.R;

class ThemeToggleClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    ThemeToggleClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When the night style is current, the theme returned by getNightTheme is applied;
        // otherwise the night style is applied.
        if (fragment.app6.getCurrentTheme() == R.style.NightThemeForCustomTitle) {
            fragment.app6.setTheme2(fragment.app6.getNightTheme());
        } else {
            fragment.app6.setTheme2(R.style.NightThemeForCustomTitle);
        }
        fragment.updateChangeModeText();
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.change.theme");
        fragment.context.sendBroadcast(intent);
    }
}
