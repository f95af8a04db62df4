/*
 * Routes a tap on the profile area. Signed-in users go to their own home page, with their account
 * sent as a People extra; others go to the login screen.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.LoginActivity;
import com.hl.matrix.ui.activities.PersonHomePageActivity;

class OpenProfileClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    OpenProfileClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other person-fragment handlers, this one checks isLoggedIn directly and
        // redirects to login instead of calling checkLoginRequired.
        if (fragment.app6.isLoggedIn()) {
            Intent intent = new Intent(fragment.activity, PersonHomePageActivity.class);
            intent.putExtra("people_extra", fragment.app6.accountManager.toPeople());
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.activity, LoginActivity.class);
            fragment.startActivity(intent);
        }
    }
}
