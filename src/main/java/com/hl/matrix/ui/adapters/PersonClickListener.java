/*
 * Opens the person home page for a tapped person. The activity is started from the adapter's
 * activity, with the person attached as an intent extra.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.activities.PersonHomePageActivity;

class PersonClickListener implements View.OnClickListener {
    final BasePeopleAdapter adapter;
    final People person;

    PersonClickListener(BasePeopleAdapter basepeopleadapter, People people) {
        this.adapter = basepeopleadapter;
        this.person = people;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PersonHomePageActivity.class);
        // The receiving activity must read the person back under this same "people_extra" key.
        intent.putExtra("people_extra", person);
        adapter.activity.startActivity(intent);
    }
}
