/*
 * Butter Knife debounced click handler that passes taps on its bound view to the fragment's
 * onGenderRegion; the base class filters rapid repeat clicks before doClick is called.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GenderClickListener extends DebouncingOnClickListener {
    final ImprovePersonalInformationFragment$$ViewBinder binder;
    final ImprovePersonalInformationFragment fragment;

    GenderClickListener(ImprovePersonalInformationFragment$$ViewBinder viewBinder, ImprovePersonalInformationFragment fragment) {
        binder = viewBinder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onGenderRegion();
    }

}
