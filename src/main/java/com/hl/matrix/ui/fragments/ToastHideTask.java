/*
 * Timer task that dismisses a CustomToast when its scheduled time arrives, by calling cancel on it
 * from the timer's thread.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.ui.widgets.CustomToast;

import java.util.TimerTask;

class ToastHideTask extends TimerTask {
    final BaseArticleListItemFragment fragment;
    final CustomToast toast;

    ToastHideTask(BaseArticleListItemFragment fragment, CustomToast toast) {
        this.fragment = fragment;
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
