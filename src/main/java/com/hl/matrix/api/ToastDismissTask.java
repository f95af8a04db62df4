/*
 * Timer task that cancels the favorites-refresh toast once its delay has passed.
 */
package com.hl.matrix.api;

import com.hl.matrix.ui.widgets.CustomToast;

import java.util.TimerTask;

class ToastDismissTask extends TimerTask {
    final FavoritesParseTask task;
    final CustomToast toast;
    ToastDismissTask(FavoritesParseTask task, CustomToast toast) {
        this.task = task;
        this.toast = toast;
    }

    @Override
    public void run() {
        // Runs on the Timer's background thread, not the main thread.
        toast.cancel();
    }
}
