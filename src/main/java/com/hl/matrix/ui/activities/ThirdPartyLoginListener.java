/*
 * Passes ShareSDK platform callbacks to LoginActivity by posting a Message through UIHandler, with
 * the activity as its callback. arg1 says which outcome occurred, arg2 carries the action code and
 * obj the platform. The result map from onComplete is not passed on.
 */
package com.hl.matrix.ui.activities;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

class ThirdPartyLoginListener implements PlatformActionListener {
    final LoginActivity activity;

    ThirdPartyLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        // 3 marks cancel, matching 1 for complete and 2 for error below; the activity's message
        // handling must use the same codes.
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The error itself is only printed; the activity receives just the code, the action and
        // the platform.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }
}
