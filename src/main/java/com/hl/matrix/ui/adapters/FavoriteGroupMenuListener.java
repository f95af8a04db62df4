/*
 * Handles a choice in a favorite group's action menu. The chosen label is looked up in options and
 * compared against string resources, and each match runs one FavoriteGroupDialogs action on the
 * group item, or the adapter's item listener when the cover is to be changed. A label that matches
 * no resource does nothing.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.ui.widgets.FavoriteGroupDialogs;

class FavoriteGroupMenuListener implements DialogInterface.OnClickListener {
    final FavoriteGroupItem item;
    final String[] options;
    final FavoriteGroupAdapter adapter;

    FavoriteGroupMenuListener(FavoriteGroupAdapter adapter, String[] options, FavoriteGroupItem item) {
        this.adapter = adapter;
        this.options = options;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu is dismissed before any action runs, so a follow-up dialog opens without this
        // menu still on screen.
        dialog.dismiss();

        // which is an index into options, so options must be the same array, in the same order,
        // that the menu was built from.
        String option = options[which];
        if (option.equals(adapter.app.getString(R.string.new_favorite_group))) {
            FavoriteGroupDialogs.showNewGroupDialog(adapter.activityRef);
        } else if (option.equals(adapter.app.getString(R.string.rename_favorite_group))) {
            FavoriteGroupDialogs.showRenameGroupDialog(adapter.activityRef ,item);
        } else if (option.equals(adapter.app.getString(R.string.modify_description))) {
            FavoriteGroupDialogs.showEditDescriptionDialog(adapter.activityRef ,item);
        } else if (option.equals(adapter.app.getString(R.string.modify_cover))) {
            // Changing the cover is handed to the adapter's listener; when no listener is set,
            // this choice is ignored.
            if (adapter.itemListener != null) {
                adapter.itemListener.onGroupClicked(item);
            }
        } else if (option.equals(adapter.app.getString(R.string.cancel_public_favorite))) {
            FavoriteGroupDialogs.makeGroupPrivate(item);
        } else if (option.equals(adapter.app.getString(R.string.public_favorite))) {
            FavoriteGroupDialogs.makeGroupPublic(item);
        } else if (option.equals(adapter.app.getString(R.string.browser_favorite_page))) {
            FavoriteGroupDialogs.openSiteActivity(adapter.activityRef, item);
        } else if (option.equals(adapter.app.getString(R.string.remove_empty_favorite_group))) {
            FavoriteGroupDialogs.saveGroup(item);
        }
    }
}
