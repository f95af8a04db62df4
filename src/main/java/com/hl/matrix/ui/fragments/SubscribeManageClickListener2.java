/*
 * Opens the subscription management screen from the person fragment only when checkLoginRequired
 * returns true; a false result leaves the click without effect.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.SubscribeManageActivity;

class SubscribeManageClickListener2 implements View.OnClickListener {
    final PersonFragment fragment;

    SubscribeManageClickListener2(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginRequired()) {
            Intent intent = new Intent(fragment.activity, SubscribeManageActivity.class);
            fragment.startActivity(intent);
        }
    }
}
