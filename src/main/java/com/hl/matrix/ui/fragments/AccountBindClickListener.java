/*
 * Debounced click handler that forwards a tap to the person fragment's account-binding action; the
 * view binder it is given is stored but not read here.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountBindClickListener extends DebouncingOnClickListener
{
    final PersonFragment$$ViewBinder binder;
    final PersonFragment fragment;

    AccountBindClickListener(PersonFragment$$ViewBinder binder, PersonFragment fragment)
    {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v)
    {
        fragment.OnBindAccount();
    }
}
