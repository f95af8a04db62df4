/*
 * Opens the signed-in user's own home page when checkLoginRequired returns true.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.PersonHomePageActivity;

class OpenHomePageClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    OpenHomePageClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginRequired()) {
            Intent intent = new Intent(fragment.activity, PersonHomePageActivity.class);
            // The whole current account, converted by toPeople, is sent as the 'people_extra'
            // extra rather than only its id.
            intent.putExtra("people_extra", fragment.app6.accountManager.toPeople());
            fragment.startActivity(intent);
        }
    }
}
