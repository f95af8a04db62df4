/*
 * Handles a choice from a group's option menu by mapping the chosen label to an adapter action on
 * that group. The actions include moving it to the top, renaming it, managing its shortcuts and
 * switching its sharing on or off.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;

class GroupMenuListener implements DialogInterface.OnClickListener {
    final SubscribeListAdapter adapter;
    final String[] items;
    final GroupItem group;

    GroupMenuListener(SubscribeListAdapter subscribelistadapter, String[] astring, GroupItem groupitem) {
        this.adapter = subscribelistadapter;
        this.items = astring;
        this.group = groupitem;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The menu is closed first, before the choice is examined.
        dialog.dismiss();

        // Entries are matched by their displayed text against the app's string resources, so the
        // items array must hold exactly those localized strings. A label that matches none of the
        // branches does nothing.
        String s = items[i];
        if (!s.equals(adapter.app.getString(R.string.remove_group))) {
            if (s.equals(adapter.app.getString(R.string.group_top))) {
                adapter.moveGroupToTop(group);
            } else if (s.equals(adapter.app.getString(R.string.rename_group))) {
                adapter.renameGroup(group);
            } else if (s.equals(adapter.app.getString(R.string.add_short_cut))) {
                adapter.addGroupShortcut(group);
            } else if (s.equals(adapter.app.getString(R.string.remove_short_cut))) {
                adapter.addGroupHomeShortcut(group);
            } else if (s.equals(adapter.app.getString(R.string.share_group))) {
                adapter.setGroupPublic(group);
            } else if (s.equals(adapter.app.getString(R.string.cancel_share_group))) {
                adapter.setGroupPrivate(group);
            }
        }
    }
}
