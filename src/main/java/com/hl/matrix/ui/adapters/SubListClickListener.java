/*
 * On tap, hands the adapter's listener the ids from this row to the end of the list, together with
 * the row position; nothing is sent without a listener or for an out-of-range position.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class SubListClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;
    final int position;

    SubListClickListener(ArticleListAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            ArrayList<String> subItems = null;
            if (!adapter.hasNoMarker()) {
                // the last entry is not an article here, so it is left out
                if (position >= 0 && position < adapter.items.size() - 1) {
                    // E.g. five items with a marker and position 2 give indices 2 and 3. A copy is
                    // made because subList is only a view backed by adapter.items.
                    subItems = new ArrayList<String>(adapter.items.subList(position, adapter.items.size() - 1));
                }
            } else {
                if (position >= 0 && position < adapter.items.size()) {
                    subItems = new ArrayList<String>(adapter.items.subList(position, adapter.items.size()));
                }
            }
            if (subItems != null) {
                adapter.listener.onItemsSelected(subItems, position);
            }
        }
    }
}
