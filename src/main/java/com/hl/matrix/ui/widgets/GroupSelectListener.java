/*
 * Handles a pick in the group dialog built by SubscribeGroupController.showCategoryDialog. It
 * closes the dialog and then does one of three things: creates a group named after the keyword,
 * opens the dialog for naming a new group, or moves the subscription from its current group into
 * the chosen one.
 */
package com.hl.matrix.ui.widgets;

import android.content.DialogInterface;

import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

import java.util.List;

class GroupSelectListener implements DialogInterface.OnClickListener {
    final List groups;
    final Subscribe category;
    final SubscribeGroupController controller;
    final String keyword;

    GroupSelectListener(SubscribeGroupController controller, List groups, Subscribe category, String keyword) {
        this.controller = controller;
        this.groups = groups;
        this.category = category;
        this.keyword = keyword;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        // The clicked index maps straight into the list the labels were built from. A null entry
        // there stands for a recommended group that does not exist yet.
        GroupItem item = (GroupItem) groups.get(i);
        GroupItem srcGroup = controller.app.subscribeManager.getGroupById(category.groupID);
        if (item == null) {
            controller.app.subscribeClient.createGroup(keyword, controller.createGroupResponseHandler(category, srcGroup));
        } else {
            if (item._id.equals("211c3e68-5ffd-4134-bea9-7d6dbd4a5af0")) {
                controller.showCreateGroupDialog(category, srcGroup);
            } else {
                controller.app.subscribeClient.moveSubscribe(category, srcGroup, item, null);
            }
        }
    }
}
