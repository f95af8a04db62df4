/*
 * Sends a tap on the push settings test button to KindlePushSettingActivity.OnTestPush.
 * DebouncingOnClickListener ignores rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class KindlePushTestClickListener extends DebouncingOnClickListener {
    final KindlePushSettingActivity$$ViewBinder binder;
    final KindlePushSettingActivity activity;

    KindlePushTestClickListener(KindlePushSettingActivity$$ViewBinder binder, KindlePushSettingActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.OnTestPush();
    }
}
