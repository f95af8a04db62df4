/*
 * Sends a tap on the push settings save button to OnSaveKindlePushSetting. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class KindlePushSaveClickListener extends DebouncingOnClickListener {
    final KindlePushSettingActivity$$ViewBinder binder;
    final KindlePushSettingActivity activity;

    KindlePushSaveClickListener(KindlePushSettingActivity$$ViewBinder binder, KindlePushSettingActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.OnSaveKindlePushSetting();
    }
}
