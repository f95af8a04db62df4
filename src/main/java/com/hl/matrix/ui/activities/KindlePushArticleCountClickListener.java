/*
 * Sends a tap on the push settings article-count row to OnSelectPushArticleCountLayout.
 * DebouncingOnClickListener drops rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class KindlePushArticleCountClickListener extends DebouncingOnClickListener {
    final KindlePushSettingActivity$$ViewBinder binder;
    final KindlePushSettingActivity activity;

    KindlePushArticleCountClickListener(KindlePushSettingActivity$$ViewBinder binder, KindlePushSettingActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.OnSelectPushArticleCountLayout();
    }
}
