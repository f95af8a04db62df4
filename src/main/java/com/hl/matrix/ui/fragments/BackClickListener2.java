/*
 * Click handler that sends a back press to the news fragment's host activity, as if the system
 * back key were pressed.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final NewsFragment fragment;

    BackClickListener2(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
