/*
 * Sends a tap on the push settings time row to OnSelectPushTimeLayout. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class KindlePushTimeClickListener extends DebouncingOnClickListener {
    final KindlePushSettingActivity$$ViewBinder binder;
    final KindlePushSettingActivity activity;

    KindlePushTimeClickListener(KindlePushSettingActivity$$ViewBinder binder, KindlePushSettingActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.OnSelectPushTimeLayout();
    }
}
