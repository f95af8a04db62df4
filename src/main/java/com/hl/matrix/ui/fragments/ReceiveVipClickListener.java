/*
 * Opens the receive-VIP screen for signed-in users and hides the 'new' badge on that entry.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.ui.activities.ReceiveVipActivity;

class ReceiveVipClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    ReceiveVipClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginRequired()) {
            // A settings flag keyed by the localized entry title is marked before the badge is
            // hidden and the screen opens.
            fragment.app6.settings.markFlag(fragment.getString(R.string.receive_vip_title));
            fragment.receiveVipNewIcon.setVisibility(View.GONE);
            Intent intent = new Intent(fragment.activity, ReceiveVipActivity.class);
            fragment.startActivity(intent);
        }
    }
}
