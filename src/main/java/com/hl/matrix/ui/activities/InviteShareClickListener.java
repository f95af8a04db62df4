/*
 * Shares an invitation link built from the user's id through the system share chooser. This
 * happens only when the login check lets the user go on.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.core.model.ApiUrls;
import com.hl.matrix.util.CommonUtils;

class InviteShareClickListener implements View.OnClickListener {

    final ReceiveVipActivity activity;

    InviteShareClickListener(ReceiveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The share is built only when this call returns true.
        boolean canGoShare = CommonUtils.showLoginPromptIfNeeded(activity.getString(R.string.require_login_in), activity);
        if (canGoShare) {
            // The id is inserted without escaping. For a primaryUrl P and user id 42, the result
            // is P/signup?inviteCode=42.
            String inviteUrl = String.format("%s/signup?inviteCode=%s", ApiUrls.primaryUrl, activity.app.accountManager.getUserId());
            // invite_text is a format string, and its placeholder receives the link.
            String text = String.format(activity.app.getString(R.string.invite_text), inviteUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_TITLE, activity.app.getString(R.string.app_name));
            // setFlags replaces any earlier flags, leaving only NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
