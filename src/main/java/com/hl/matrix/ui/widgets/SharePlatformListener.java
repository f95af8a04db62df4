/*
 * Forwards ShareSDK result callbacks to ShareController.handleMessage by posting messages through
 * the SDK's UIHandler. Each message has what 2, with arg1 set to 1, 2 or 3 for complete, error and
 * cancel. arg2 carries the SDK action code, and obj holds the platform, or the Throwable on error,
 * which handleMessage reads by class name.
 */
package com.hl.matrix.ui.widgets;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

class SharePlatformListener implements PlatformActionListener {
    final ShareController shareController;

    SharePlatformListener(ShareController shareController) {
        this.shareController = shareController;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        com.mob.tools.utils.UIHandler.sendMessage(msg, shareController);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        com.mob.tools.utils.UIHandler.sendMessage(msg, shareController);

        // Only the error path also reports an SDK event for the platform.
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        com.mob.tools.utils.UIHandler.sendMessage(msg, shareController);
    }
}
