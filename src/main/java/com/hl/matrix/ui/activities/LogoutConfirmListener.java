/*
 * Confirm button of the logout dialog. It tells the server about the logout only when a network is
 * available. Whether or not that call happens, it always resets local state, broadcasts the logout
 * action and leaves the screen.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.hl.matrix.util.CommonUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    LogoutConfirmListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            //如果当前有网络，发送退出登录消息到服务器
            activity.app.themeManager.logout(UserAccountActivity.createNoOpHandler());
        }
        // The local logout does not wait for or depend on the server call, so it also completes
        // offline.
        activity.app.resetState();
        Intent loginOut = new Intent();
        loginOut.setAction("com.hl.matrix.login.out");
        activity.sendBroadcast(loginOut);
        activity.onBackPressed();
    }
}
