/*
 * Runs when an item is removed from the drag list. It reads that group's title and shows a
 * confirmation dialog naming the group; RemoveGroupConfirmListener receives the answer.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.R;
import com.hl.matrix.modules.draglist.adapter.DragListAdapter;
import com.hl.matrix.util.CommonUtils;

class RemoveGroupListener implements DragListAdapter.OnItemRemoveListener{
    final SubscribeManageActivity activity;

    RemoveGroupListener(SubscribeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRemove(int position) {
        // The title, not the position, is passed on, so later changes to the list order cannot
        // change which group the answer applies to.
        String groupTitle = activity.groupTitles.get(position);
        String confirmMsg = String.format(activity.app.getString(R.string.confirm_remove_group), groupTitle);
        CommonUtils.showConfirmDialog(activity, confirmMsg,
                new RemoveGroupConfirmListener(this, groupTitle));
    }
}
