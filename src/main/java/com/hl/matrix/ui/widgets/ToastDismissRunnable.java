/*
 * Runnable whose run calls showWithTimer on the CustomToast it wraps.
 */
package com.hl.matrix.ui.widgets;

class ToastDismissRunnable implements Runnable {
    final CustomToast toast;

    ToastDismissRunnable(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.showWithTimer();
    }
}
