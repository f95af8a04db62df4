/*
 * Butter Knife debounced click handler that passes taps on its bound view to the fragment's
 * onBirthdayRegion; the base class filters rapid repeat clicks before doClick is called.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BirthdayClickListener extends DebouncingOnClickListener {
    final ImprovePersonalInformationFragment$$ViewBinder binder;
    final ImprovePersonalInformationFragment fragment;

    BirthdayClickListener(ImprovePersonalInformationFragment$$ViewBinder viewBinder, ImprovePersonalInformationFragment fragment) {
        binder = viewBinder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBirthdayRegion();
    }

}
