/*
 * Lists discovery sites for one group, read from the intent, under a title picked for that group,
 * by adding a DiscoverySiteListFragment built for the same group. The back area just performs
 * normal back handling.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.DiscoverySiteListFragment;

public class DiscoverySiteListActivity extends BroadcastActivity {

    private int groupType = 0;
    private DiscoverySiteListFragment siteListFragment;

    @Bind(R.id.title_text) TextView titleView;
    @Bind(R.id.left_layout) View leftBtn;

    @OnClick(R.id.left_layout) void OnLeftBtnClick(){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discovery_site_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, and with no intent the field stays 0; both fall through to
            // the recommended_site title.
            groupType = intent.getIntExtra("discovery_group_type", -1);
        }

        updateTitle();
        showSiteListFragment();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateTitle() {

        int title = R.string.recommended_site;
        // Example: group 4 shows look_random, 3 and 9 map the same way, and any other value keeps
        // recommended_site.
        switch (groupType) {
            case 3:
                title = R.string.editor_recommended;
                break;
            case 4:
                title = R.string.look_random;
                break;
            case 9:
                title = R.string.newest_site;
                break;
            default:
                break;
        }

        titleView.setText(title);
    }

    private void showSiteListFragment() {
        siteListFragment = DiscoverySiteListFragment.newInstance(groupType);
        // Marked user-visible before being added, since this fragment is the only content the
        // screen shows.
        siteListFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.discovery_site_list_content,
                siteListFragment).commit();


    }
}
