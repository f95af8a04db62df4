/*
 * Hosts a `SendMessageFragment` in the template layout's `fragment_content` container, addressed
 * to the receiver whose id arrives in the launching intent.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.SendMessageFragment;

public class SendMessageActivity extends BaseActivity2 {

    private SendMessageFragment messageFragment;
    private String receiverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template_layout);

        // The receiver id comes from extra `id_extra`. If the extra is absent it is null, and the
        // null is passed on to the fragment as is.
        receiverId = getIntent().getStringExtra("id_extra");

        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {

        Intent intent = getIntent();
        if(intent != null) {

            // The fragment is marked user-visible and added to `fragment_content`, because no
            // pager is there to set the hint.
            messageFragment = SendMessageFragment.newInstance(receiverId);
            if(messageFragment != null) {

                messageFragment.setUserVisibleHint(true);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_content, messageFragment)
                        .commit();

            }

        }
    }
}
