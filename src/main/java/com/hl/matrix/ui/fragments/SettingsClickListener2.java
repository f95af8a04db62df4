/*
 * Opens the settings screen from the person fragment, using its activity field as context; unlike
 * most handlers there, it needs no login.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.SettingsActivity;

class SettingsClickListener2 implements View.OnClickListener {
    final PersonFragment fragment;

    SettingsClickListener2(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, SettingsActivity.class);
        fragment.startActivity(intent);
    }
}
