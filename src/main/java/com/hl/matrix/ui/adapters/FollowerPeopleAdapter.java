/*
 * Follower list adapter that uses BasePeopleAdapter's behavior unchanged.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;

public class FollowerPeopleAdapter extends BasePeopleAdapter {

    public FollowerPeopleAdapter(Activity activity) {
        super(activity);
    }
}
