/*
 * Runs when a drag in the group list ends. If the order of groupTitles no longer matches
 * displayedTitles, it rebuilds the groups in the new order and sends the whole list to the server
 * through updateGroups with "all".
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.modules.draglist.list.DragListView;

import java.util.ArrayList;
import java.util.List;

class GroupOrderChangeListener implements DragListView.OnDragStateListener{
    final SubscribeManageActivity activity;

    GroupOrderChangeListener(SubscribeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragFinished() {
        // When the two title lists are equal, for example after a drag that drops an item back in
        // place, no request is sent.
        if(!activity.groupTitles.equals(activity.displayedTitles)){
            List<GroupItem> list = new ArrayList<GroupItem>();
            for(String groupTitle : activity.groupTitles){
                GroupItem group = activity.app.subscribeManager.getGroupByTitle(groupTitle);
                // A title with no matching group is left out of the list that is sent, so the
                // request carries only known groups.
                if(group != null){
                    list.add(group);
                }
            }
            // The handler is built for this same ordered list.
            activity.app.subscribeClient.updateGroups(list, "all",
                    activity.createGroupsHandler(list));
        }
    }
}
