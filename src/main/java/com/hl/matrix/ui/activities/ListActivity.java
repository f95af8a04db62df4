/*
 * Hosts one list fragment chosen by the launching intent. onCreate sets the template layout and
 * showFragment reads "activity_type_extra" (default 0): 0 builds a favorites list and 1 a
 * subscription list, each for the "id_extra" string. The fragment is then added into the content
 * container in a single transaction.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.BaseListFragment;
import com.hl.matrix.ui.fragments.PublicFavoriteListFragment;
import com.hl.matrix.ui.fragments.PublicSubscribeFragment;

public class ListActivity extends BaseActivity2 {
    private int activityType;
    private BaseListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_layout);
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFragment() {
        Intent intent = getIntent();
        if (intent != null) {
            activityType = intent.getIntExtra("activity_type_extra", 0);

            switch (activityType) {
                case 0:
                    fragment = PublicFavoriteListFragment.newInstance(intent.getStringExtra("id_extra"));
                    break;
                case 1:
                    fragment = PublicSubscribeFragment.newInstance(intent.getStringExtra("id_extra"));
                    break;
                // Any other type leaves fragment null, so nothing is added and the screen stays
                // empty.
                default:
                    break;
            }

            if(fragment != null) {
                // Marked visible before it is added, as it is shown directly rather than through a
                // pager.
                fragment.setUserVisibleHint(true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content, fragment).commit();
            }
        }
    }
}
