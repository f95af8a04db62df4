/*
 * Toggles one group of the adapter's expandable list open or closed, and swaps the indicator icon
 * to match. A group whose list is null or empty is never expanded; a short toast says it is empty
 * instead.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hl.matrix.R;

import java.util.List;

class GroupExpandToggleListener implements View.OnClickListener {
    final SubscribeListAdapter adapter;
    final List list;
    /**
     * Group index in the ExpandableListView, fixed when the listener is created for a row.
     */
    final int position;
    final ImageView icon;

    GroupExpandToggleListener(SubscribeListAdapter subscribelistadapter, List list1, int i, ImageView imageview) {
        this.adapter = subscribelistadapter;
        this.list = list1;
        this.position = i;
        this.icon = imageview;
    }

    @Override
    public void onClick(View view) {
        if (list != null && !list.isEmpty()) {
            if (adapter.expandableListView.isGroupExpanded(position)) {
                adapter.expandableListView.collapseGroup(position);
                icon.setImageResource(R.drawable.collapse_list_selector);
                return;
            }
            // The hint toast appears only on the first expansion, because the settings flag is
            // marked right after it is shown.
            if (!adapter.app.settings.isKnowEntryGroup()) {
                Toast.makeText(adapter.app.getApplicationContext(), R.string.entry_group_note, Toast.LENGTH_LONG).show();
                adapter.app.settings.markKnowEntryGroup();
            }
            adapter.expandableListView.expandGroup(position);
            icon.setImageResource(R.drawable.expand_list_selector);
            return;
        }
        Toast.makeText(adapter.app.getApplicationContext(), R.string.group_is_empty, Toast.LENGTH_SHORT).show();
    }
}
