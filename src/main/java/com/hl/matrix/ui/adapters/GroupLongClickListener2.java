package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.GroupItem;

/**
 * Long-press on a group row.
 */
class GroupLongClickListener2 implements View.OnLongClickListener {
    final SubscribeListAdapter adapter;
    final GroupItem item;

    GroupLongClickListener2(SubscribeListAdapter subscribelistadapter, GroupItem groupitem) {
        this.adapter = subscribelistadapter;
        this.item = groupitem;
    }

    @Override
    public boolean onLongClick(View view) {
        // Passes false to showGroupMenu and returns its result, which decides whether the press is
        // consumed.
        return adapter.showGroupMenu(item, false);
    }
}
