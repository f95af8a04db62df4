/*
 * Wraps one reused Toast whose text and duration change on each call. A duration of -1 means a
 * long toast that is shown only when readyToShow is set; showing it clears the flag, and a dismiss
 * runnable is posted to the handler. Any other duration shows immediately on every call.
 */
package com.hl.matrix.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 自定义的Toast
 */
public class CustomToast {

    private Context context = null;
    private Toast toast = null;
    private Handler handler;

    /**
     * 控制显示周期, 避免短时间显示多次提示.
     */
    private boolean readyToShow = true;

    public CustomToast(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
    }

    public CustomToast(Context context) {
        // A handler built with no arguments binds to the calling thread's looper, so this
        // constructor needs a thread that has one.
        this(context, new Handler());
    }

    public void showMessage(int resId, int duration) {
        this.toast.setText(resId);
        // A -1 call made while a previous one is still pending only changes the text; nothing new
        // is shown.
        if (duration == -1) {
            if (readyToShow) {
                this.toast.setDuration(Toast.LENGTH_LONG);
                this.readyToShow = false;
                showWithTimer();
            }
            return;
        }
        this.toast.setDuration(duration);
        this.toast.show();
    }

    public void cancel() {
        this.toast.cancel();
        this.readyToShow = true;
    }

    final void showWithTimer() {
        if (!readyToShow) {
            this.toast.show();
            // The runnable holds this object and runs 3000 ms later on the handler's thread.
            this.handler.postDelayed(new ToastDismissRunnable(this), 3000);
        }
    }
}
