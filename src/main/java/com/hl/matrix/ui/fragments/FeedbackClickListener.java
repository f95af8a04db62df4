/*
 * Click handler that opens the feedback screen from the person fragment. It uses the fragment's
 * host activity as the intent context and makes no login check.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.FeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    FeedbackClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), FeedbackActivity.class);
        fragment.startActivity(intent);
    }
}
