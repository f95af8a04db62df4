/*
 * Keeps one fixed target activity class per settings row and launches it with a plain explicit
 * intent that carries no extras. Because the settings screen is not finished, it stays underneath.
 * The null check comes first, so a row built with null never builds an intent.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the screen behind a settings row; without a target it acts as the back key.
 */
class SettingsItemClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final Class<? extends Activity> target;

    SettingsItemClickListener(SettingsActivity activity, Class<? extends Activity> target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target == null) {
            activity.onBackPressed();
        } else {
            activity.startActivity(new Intent(activity, target));
        }
    }
}
