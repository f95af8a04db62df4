/*
 * Hosts MyFolloweeFragment for the person passed under the "people_extra" intent extra. The
 * fragment is added only when there is an intent and newInstance returns a fragment.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.hl.matrix.R;
import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.fragments.MyFolloweeFragment;

/**
 * 我关注的人
 */
public class MyFolloweeActivity extends BaseActivity2 {

    private MyFolloweeFragment followeeFragment;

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
        Intent intent = getIntent();
        if (intent != null) {
            People people = intent.getParcelableExtra("people_extra");
            followeeFragment = MyFolloweeFragment.newInstance(people);
            // A null result from newInstance leaves the container empty.
            if (followeeFragment != null) {
                followeeFragment.setUserVisibleHint(true);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, followeeFragment).commit();
            }
        }
    }
}
