/*
 * Opens the subscription menu when a subscription row is long pressed, passing along the group it
 * is listed under.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

class SiteLongClickListener implements View.OnLongClickListener {
    final SubscribeListAdapter adapter;
    final Subscribe subscribe;
    final GroupItem group;

    SiteLongClickListener(SubscribeListAdapter adapter, Subscribe subscribe, GroupItem group) {
        this.adapter = adapter;
        this.subscribe = subscribe;
        this.group = group;
    }

    @Override
    public boolean onLongClick(View v) {
        // showSubscribeMenu returns false, so the press is reported as not consumed.
        return adapter.showSubscribeMenu(subscribe, group);
    }
}
