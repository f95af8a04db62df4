/*
 * Opens the list of accounts that the signed-in user follows, once checkLoginRequired returns
 * true.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.activities.MyFolloweeActivity;

class OpenFolloweeClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    OpenFolloweeClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginRequired()) {
            Intent intent = new Intent(fragment.activity, MyFolloweeActivity.class);
            // A fresh People object gets only its id set, from the account manager's user id, and
            // is sent under the 'people_extra' key.
            People people = new People();
            people.id = fragment.app6.accountManager.getUserId();
            intent.putExtra("people_extra", people);
            fragment.startActivity(intent);
        }
    }
}
