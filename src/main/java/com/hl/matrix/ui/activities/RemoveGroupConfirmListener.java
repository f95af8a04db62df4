/*
 * Receives the answer from the remove-group confirmation dialog. The deletion request is sent from
 * onCancel and onConfirm does nothing; the request goes out only if a group with the stored title
 * still exists.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.callback.ConfirmCallback;
import com.hl.matrix.core.model.GroupItem;

class RemoveGroupConfirmListener implements ConfirmCallback{
    final RemoveGroupListener parent;
    final String groupTitle;

    RemoveGroupConfirmListener(RemoveGroupListener parent, String groupTitle) {
        this.parent = parent;
        this.groupTitle = groupTitle;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // The group is looked up by title when the answer arrives. If it was removed or renamed in
        // the meantime the lookup returns null and no request is sent.
        GroupItem group = parent.activity.app.subscribeManager.getGroupByTitle(groupTitle);
        if(group != null){
            parent.activity.app.subscribeClient.deleteGroup(group,
                    parent.activity.createItemHandler(group));
        }
    }
}
