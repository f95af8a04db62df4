/*
 * Following list adapter that adds nothing beyond BasePeopleAdapter.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;

public class FollowingPeopleAdapter extends BasePeopleAdapter {
    public FollowingPeopleAdapter(Activity activity) {
        super(activity);
    }
}
