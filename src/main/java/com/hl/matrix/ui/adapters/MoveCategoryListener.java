/*
 * Moves a subscription into the group picked in the category dialog.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

import java.util.List;

class MoveCategoryListener implements DialogInterface.OnClickListener {
    final SubscribeListAdapter adapter;
    final List groups;
    final Subscribe subscribe;

    MoveCategoryListener(SubscribeListAdapter adapter, List groups, Subscribe subscribe) {
        this.adapter = adapter;
        this.groups = groups;
        this.subscribe = subscribe;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes groups, the same list moveCategory used to build the dialog's names, in
        // the same order.
        GroupItem target = (GroupItem) groups.get(which);
        GroupItem current = adapter.app.subscribeManager.getGroupById(subscribe.groupID);
        // The move request is sent even when the picked group is the current one.
        adapter.app.subscribeClient.moveSubscribe(subscribe, current, target, new NotifyAdapterListener(this));
    }
}
