/*
 * Builds and shows the overflow menu of the favorite page. Each ListItem pairs a label string with
 * a numeric action code, and which entries appear depends on the selected group's state. The popup
 * is anchored at the fragment's anchor view, offset by that view's width, with a fixed menu-width
 * dimension.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.ListItem;

import java.util.ArrayList;
import java.util.List;

class FavoriteMenuClickListener implements View.OnClickListener {
    final FavoritePageFragment fragment;

    FavoriteMenuClickListener(FavoritePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<ListItem> moreItems = new ArrayList<ListItem>();
        // Creating a group is always offered. The other entries need a valid group from
        // getSelectedGroup.
        moreItems.add(new ListItem(fragment.app.getString(R.string.new_favorite_group), 16));
        FavoriteGroupItem groupItem = fragment.getSelectedGroup();
        if (groupItem != null && groupItem.isValid()) {
            moreItems.add(new ListItem(fragment.app.getString(R.string.rename_favorite_group), 17));
            moreItems.add(new ListItem(fragment.app.getString(R.string.modify_description), 18));
            moreItems.add(new ListItem(fragment.app.getString(R.string.modify_cover), 19));
            // Exactly one public toggle is added: code 21 to withdraw a public group, or 20 to
            // publish a private one.
            if (groupItem.isPublic) {
                moreItems.add(new ListItem(fragment.app.getString(R.string.cancel_public_favorite), 21));
            } else {
                moreItems.add(new ListItem(fragment.app.getString(R.string.public_favorite), 20));
            }

            // Removal (code 23) is offered only when the group holds zero articles.
            if (groupItem.articleCount == 0) {
                moreItems.add(new ListItem(fragment.app.getString(R.string.remove_empty_favorite_group), 23));
            }
        }

        fragment.morePopup.showWithItems(fragment.anchorView, fragment.anchorView.getWidth(), 0, fragment.app.getResources().getDimensionPixelSize(R.dimen.my_favorite_menu_width), moreItems);
    }
}
