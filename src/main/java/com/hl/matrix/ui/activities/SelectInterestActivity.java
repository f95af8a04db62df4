/*
 * Hosts a `SelectInterestFragment` in the template layout's `fragment_content` container. Back
 * exits to `MainTabActivity` instead of the previous screen.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.SelectInterestFragment;

public class SelectInterestActivity extends BaseActivity2 {

    private SelectInterestFragment interestFragment;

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

    @Override
    public void onBackPressed() {

        // `super.onBackPressed` is not called. The activity finishes itself and opens the main tab
        // screen, so back always leads there.
        finish();

        Intent toMainTab = new Intent(SelectInterestActivity.this, MainTabActivity.class);
        startActivity(toMainTab);
    }

    private void initFragment() {

        Intent intent = getIntent();
        // The fragment is added only when there is a launching intent. It is marked user-visible
        // because it is added directly rather than through a pager.
        if(intent != null) {

            interestFragment = SelectInterestFragment.newInstance();
            if(interestFragment != null) {

                interestFragment.setUserVisibleHint(true);

                getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_content, interestFragment)
                .commit();

            }

        }
    }
}
