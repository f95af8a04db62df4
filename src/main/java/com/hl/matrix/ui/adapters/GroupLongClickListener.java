/*
 * Opens the group menu on long press; getGroupView attaches it only to groups that have no
 * subscriptions.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.GroupItem;

class GroupLongClickListener implements View.OnLongClickListener {
    final SubscribeListAdapter adapter;
    final GroupItem group;

    GroupLongClickListener(SubscribeListAdapter adapter, GroupItem group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public boolean onLongClick(View v) {
        // showGroupMenu returns false, so the long press is reported as not consumed.
        return adapter.showGroupMenu(group, true);
    }
}
