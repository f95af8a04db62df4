/*
 * Each share callback builds a fresh Message and sends it through UIHandler, with the activity as
 * the receiving callback. The result map and the error are not passed on.
 */
package com.hl.matrix.ui.activities;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * Turns the WeChat Moments share callbacks into what = 2 messages for the activity: arg1 is 1 for
 * complete, 2 for error and 3 for cancel, arg2 the action and obj the platform.
 */
class ReceiveVipShareListener implements PlatformActionListener {
    final ReceiveVipActivity activity;

    ReceiveVipShareListener(ReceiveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // A new Message is made for each callback, because each one is handed off.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only the stack trace records the error; the message carries the platform and action, as
        // in the other two callbacks.
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }
}
