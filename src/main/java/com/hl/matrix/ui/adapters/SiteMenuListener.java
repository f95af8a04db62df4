/*
 * Carries out the option picked from a subscription's menu by matching the label against localized
 * strings and calling the matching adapter method. The names array must be the same one shown in
 * the dialog, so that which selects the label the user saw.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

class SiteMenuListener implements DialogInterface.OnClickListener {
    final SubscribeListAdapter adapter;
    final String[] names;
    final Subscribe subscribe;
    final GroupItem group;

    SiteMenuListener(SubscribeListAdapter adapter, String[] names, Subscribe subscribe, GroupItem group) {
        this.adapter = adapter;
        this.names = names;
        this.subscribe = subscribe;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Each label is fetched again on every click; a label that matches none of the six strings
        // does nothing beyond closing the dialog.
        if (names[which].equals(adapter.app.getString(R.string.remove_subscribe_menu))) {
            adapter.removeSubscribe(subscribe);
        } else if (names[which].equals(adapter.app.getString(R.string.remove_special_menu))) {
            adapter.removeSpecial(subscribe, group);
        } else if (names[which].equals(adapter.app.getString(R.string.add_special_menu))) {
            adapter.addSpecial(subscribe, group);
        } else if (names[which].equals(adapter.app.getString(R.string.move_category))) {
            adapter.moveCategory(subscribe);
        } else if (names[which].equals(adapter.app.getString(R.string.add_short_cut))) {
            adapter.addSubscribeShortcut(subscribe);
        } else if (names[which].equals(adapter.app.getString(R.string.remove_short_cut))) {
            // This label calls addSubscribeHomeShortcut, which removes the launcher shortcut.
            adapter.addSubscribeHomeShortcut(subscribe);
        }
    }
}
