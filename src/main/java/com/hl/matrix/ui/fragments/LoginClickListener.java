/*
 * Click handler that opens the login screen by starting LoginActivity.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MyArticleFragment fragment;

    LoginClickListener(MyArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The host activity is the intent's context, and startActivity goes through the fragment,
        // so the fragment must still be attached when the click arrives.
        Intent _intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(_intent);
    }
}
