/*
 * Click handler that starts SubscribeManageActivity, building the intent from the fragment's
 * activity field and launching it through the fragment itself.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.SubscribeManageActivity;

/**
 * Simple click listener to bring user subscription management.
 */
class SubscribeManageClickListener implements View.OnClickListener {
    final MySubscribeFragment fragment;

    SubscribeManageClickListener(MySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, SubscribeManageActivity.class);
        fragment.startActivity(intent);
    }
}
