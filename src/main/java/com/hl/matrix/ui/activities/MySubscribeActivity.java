/*
 * Hosts MySubscribeFragment and returns the user's pick to the caller. Choosing a group or
 * clicking a site packs a DisplayState into the launch intent and sets it as an OK result. The
 * activity then leaves through onBackPressed, which adds a slide transition.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.hl.matrix.R;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.ui.adapters.SubscribeListAdapter;
import com.hl.matrix.ui.fragments.MySubscribeFragment;

/**
 * 订阅管理界面
 */
public class MySubscribeActivity extends
        BaseActivity2 implements SubscribeListAdapter.SubscribeActionListener {

    private MySubscribeFragment subscribeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_manage_layout);
        Intent getIntent = getIntent();
        // A missing intent yields an empty keyword rather than null.
        String keyword = getIntent != null ? getIntent.getStringExtra("id_extra") : "";
        subscribeFragment = MySubscribeFragment.newInstance(keyword);
        getSupportFragmentManager().beginTransaction().add(R.id.subscribe_content, subscribeFragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onSiteChosen(String groupID) {
        Intent getIntent = getIntent();
        UIDefine.DisplayState state = new UIDefine.DisplayState();
        // classType 2 marks a group choice carrying groupID; onSiteClicked uses 3 with subscribeID
        // instead.
        state.classType = 2;
        state.groupID = groupID;
        getIntent.putExtra("display_state",
                (Parcelable) state);
        // setResult must come before onBackPressed finishes the activity, or the caller would not
        // get this intent.
        setResult(Activity.RESULT_OK, getIntent);
        onBackPressed();
    }

    @Override
    public void onSiteClicked(String siteID) {
        Intent getIntent = getIntent();
        UIDefine.DisplayState state = new UIDefine.DisplayState();
        state.classType = 3;
        state.subscribeID = siteID;
        getIntent.putExtra("display_state",
                (Parcelable) state);
        setResult(Activity.RESULT_OK, getIntent);
        onBackPressed();
    }

    @Override
    public void onDataChanged() {
        // Refreshes with an empty string, and only while the fragment is attached.
        if (subscribeFragment != null && subscribeFragment.isAdded()) {
            subscribeFragment.updateList("");
        }
    }
}
