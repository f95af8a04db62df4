/*
 * Opens a group when its row is tapped by handing the group's id to the adapter's listener. Before
 * that, it records in settings that the user has learned how groups are entered.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.GroupItem;

class GroupClickListener implements View.OnClickListener {
    final SubscribeListAdapter adapter;
    final GroupItem item;

    GroupClickListener(SubscribeListAdapter subscribelistadapter, GroupItem groupitem) {
        this.adapter = subscribelistadapter;
        this.item = groupitem;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing, and the settings flag is not marked either.
        if (adapter.listener != null) {
            if (!adapter.app.settings.isKnowEntryGroup())
                adapter.app.settings.markKnowEntryGroup();
            adapter.listener.onSiteChosen(item._id);
        }
    }
}
