// Stand-in for MobTools' UIHandler: hands a message to its callback on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static boolean sendMessage(Message msg, final Handler.Callback callback) {
        final Message m = Message.obtain(msg);
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(m);
            }
        });
    }
}
