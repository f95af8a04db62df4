/*
 * Shows one person's home page by placing PersonHomePageFragment in the template layout.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.hl.matrix.R;
import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.fragments.PersonHomePageFragment;

public class PersonHomePageActivity extends BaseActivity2 {

    private PersonHomePageFragment homePageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_layout);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
        Intent getIntent = getIntent();
        if (getIntent != null) {
            // The People object comes from the people_extra parcelable. The fragment is marked
            // user-visible before it is added to fragment_content. Nothing is added when there is
            // no intent or newInstance returns null.
            People people = getIntent.getParcelableExtra("people_extra");
            homePageFragment = PersonHomePageFragment.newInstance(people);
            if (homePageFragment != null) {
                homePageFragment.setUserVisibleHint(true);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, homePageFragment).commit();
            }
        }
    }
}
