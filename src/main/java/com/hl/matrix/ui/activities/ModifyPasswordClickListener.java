/*
 * Forwards a tap to PersonalCenterActivity.OnModifyPassword. The Butter Knife base class drops
 * repeat taps until the first has been handled.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyPasswordClickListener extends DebouncingOnClickListener {


    final PersonalCenterActivity$$ViewBinder binder;

    final PersonalCenterActivity activity;

    ModifyPasswordClickListener(PersonalCenterActivity$$ViewBinder binder, PersonalCenterActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        this.activity.OnModifyPassword();
    }
}
