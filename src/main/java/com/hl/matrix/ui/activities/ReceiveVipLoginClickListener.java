package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

/**
 * Claims the VIP reward only when the login check allows it.
 */
class ReceiveVipLoginClickListener implements View.OnClickListener {

    final ReceiveVipActivity activity;

    ReceiveVipLoginClickListener(ReceiveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The share that earns the VIP reward runs only when this call returns true.
        boolean canGoLoginPage = CommonUtils.showLoginPromptIfNeeded(activity.getString(R.string.require_login_in), activity);
        if (canGoLoginPage) {
            activity.shareToWeChatMoments();
        }
    }
}
