/*
 * Click handler for one row's remove area. It passes its stored position to the adapter's
 * removeListener when one is set; otherwise it removes that item from the adapter itself.
 */
package com.hl.matrix.modules.draglist.adapter;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {

    final int position;

    RemoveClickListener(DragListAdapter dragListAdapter, int avav) {
        adapter = dragListAdapter;
        position = avav;
    }

    final DragListAdapter adapter;

    @Override
    public void onClick(View aview) {
        if (adapter.removeListener != null) {
            adapter.removeListener.onItemRemove(position);
        } else {
            adapter.removeItem(position);
        }
    }
}
