/*
 * Hosts an ImprovePersonalInformationFragment in the fragment_content container of the template
 * layout and keeps a reference to it in fragment.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.ImprovePersonalInformationFragment;

public class ImprovePersonalInformationActivity extends BaseActivity2 {

    private ImprovePersonalInformationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_layout);

        // On a fresh start a new fragment is added. After re-creation the fragment manager has
        // already restored it, so it is only looked up, which avoids stacking a second copy.
        if (savedInstanceState == null) {
            showFragment();
        } else {
            fragment = (ImprovePersonalInformationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFragment() {
        Intent intent = getIntent();
        if (intent != null) {
            fragment = ImprovePersonalInformationFragment.newInstance();
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
                // commit is asynchronous, so the fragment is attached after this call returns
                // rather than during it.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
            }
        }
    }
}
