/*
 * Click handler that starts LoginActivity from the article list page fragment's activity, with no
 * extras attached to the intent.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.LoginActivity;

class LoginClickListener2 implements View.OnClickListener {
    final BaseArticleListPageFragment fragment;

    LoginClickListener2(BaseArticleListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
    }
}
