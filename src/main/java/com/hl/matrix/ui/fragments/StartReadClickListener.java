package com.hl.matrix.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife debounced click handler that passes taps on its bound view to the fragment's
 * onStartRead; the base class filters rapid repeat clicks before doClick is called.
 */
class StartReadClickListener extends DebouncingOnClickListener {
    final ImprovePersonalInformationFragment$$ViewBinder binder;
    final ImprovePersonalInformationFragment fragment;

    StartReadClickListener(ImprovePersonalInformationFragment$$ViewBinder viewBinder, ImprovePersonalInformationFragment fragment) {
        binder = viewBinder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onStartRead();
    }
}
