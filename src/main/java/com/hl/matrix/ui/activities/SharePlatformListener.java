/*
 * Bridges share-SDK platform outcomes back to the bind-account screen. Each callback posts one
 * message through UIHandler, with the activity as the message callback, so all three outcomes
 * reach the activity through one handler.
 */
package com.hl.matrix.ui.activities;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * Wraps each share-platform outcome in a Message for UIHandler: arg1 is 1 on complete, 2 on error, 3 on
 * cancel; arg2 holds the action, obj the platform.
 */
class SharePlatformListener implements PlatformActionListener{
	final BindAccountActivity activity;
	SharePlatformListener(BindAccountActivity activity){
		this.activity = activity;
	}
	@Override
    public void onCancel(Platform platform, int action) {
		// Each callback builds a fresh Message. None of them forwards a result map or throwable,
		// so the activity receives only the outcome code, the action and the platform.
		Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

    @Override
    public void onComplete(Platform platform, int action,
    		HashMap<String, Object> res) {
    	Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only the error path logs, because the message carries no error detail.
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, activity);
    }

}
