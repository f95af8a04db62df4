/*
 * Opens the list of the signed-in user's followers, once checkLoginRequired returns true.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.activities.MyFollowerActivity;

class OpenFollowerClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    OpenFollowerClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginRequired()) {
            Intent intent = new Intent(fragment.activity, MyFollowerActivity.class);
            // A new People object carrying just the current user id is sent under 'people_extra';
            // its other fields keep whatever the constructor sets.
            People people = new People();
            people.id = fragment.app6.accountManager.getUserId();
            intent.putExtra("people_extra", people);
            fragment.startActivity(intent);
        }
    }
}
