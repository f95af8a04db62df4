/*
 * Leaves the receive-VIP screen as if Back had been pressed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class ReceiveVipBackListener implements View.OnClickListener {

    final ReceiveVipActivity activity;

    ReceiveVipBackListener(ReceiveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
