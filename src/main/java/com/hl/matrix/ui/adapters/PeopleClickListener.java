/*
 * Opens the person home page for the person bound to a message row.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.activities.PersonHomePageActivity;

class PeopleClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final People people;

    PeopleClickListener(MessageAdapter adapter, People people) {
        this.adapter = adapter;
        this.people = people;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, PersonHomePageActivity.class);
        // The person travels under the people_extra key, so People must be Parcelable or
        // Serializable for this overload to compile.
        intent.putExtra("people_extra", people);
        adapter.activity.startActivity(intent);
    }
}
