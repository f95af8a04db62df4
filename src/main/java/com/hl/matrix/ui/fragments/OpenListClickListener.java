/*
 * Opens the list screen for the person shown in the home-page fragment.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.ListActivity;

class OpenListClickListener implements View.OnClickListener {
    final PersonHomePageFragment fragment;

    OpenListClickListener(PersonHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ListActivity.class);
        // Activity type 0 and the shown person's id are sent as extras; no login check is made
        // before opening.
        intent.putExtra("activity_type_extra", 0);
        intent.putExtra("id_extra", fragment.person.id);
        fragment.startActivity(intent);
    }
}
