/*
 * Makes the chosen FavoriteGroupItem the current group in MyFavoriteActivity, points the article
 * fragment at it and shows its title in the header.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.callback.SelectCallback;
import com.hl.matrix.core.model.FavoriteGroupItem;

class FavoriteGroupSelectListener implements SelectCallback {
    final MyFavoriteActivity activity;

    FavoriteGroupSelectListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position, String id) {
        // Choosing the group that is already shown does nothing, and an id that has no entry in
        // groupMap is also ignored.
        if (!activity.currentGroup._id.equals(id)) {
            FavoriteGroupItem group = activity.groupMap.get(id);
            if (group != null) {
                activity.currentGroup = group;
                activity.articleFragment.setGroupItem(activity.currentGroup);
                activity.titleText.setText(activity.currentGroup.title);
            }
        }
    }
}
