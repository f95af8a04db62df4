/*
 * Positive-button handler of the exit-account dialog. It closes the dialog and notifies the server
 * of the logout when a network is available. It then resets the app state, broadcasts a logout
 * action and leaves the screen.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.hl.matrix.util.CommonUtils;

class ExitAccountConfirmListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;

    ExitAccountConfirmListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no network the server call is skipped, but the local reset, the broadcast and the
        // exit still run, so the user is always signed out locally.
        if (CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.app.themeManager.logout(PersonalCenterActivity.createResponseHandler());
        }

        activity.app.resetState();
        Intent intent = new Intent();
        // Receivers registered for this action string are told that the user logged out.
        intent.setAction("com.hl.matrix.login.out");
        activity.sendBroadcast(intent);
        activity.onBackPressed();
    }
}
