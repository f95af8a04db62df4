/*
 * Debounced click handler for the person tab that calls MainTabActivity.OnPersonTabClick. Rapid
 * repeat clicks are dropped by the base class.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainTabPersonClickListener extends DebouncingOnClickListener {
    final MainTabActivity$$ViewBinder binder;
    final MainTabActivity activity;

    MainTabPersonClickListener(MainTabActivity$$ViewBinder binder, MainTabActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.OnPersonTabClick();
    }
}
