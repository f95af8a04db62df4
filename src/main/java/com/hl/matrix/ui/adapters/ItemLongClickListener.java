/*
 * Forwards a long press on a file row to the adapter's listener and returns the listener's answer
 * as whether the press was consumed.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.PreferenceEntry;

class ItemLongClickListener implements View.OnLongClickListener {
    ItemLongClickListener(FileListAdapter adapter, PreferenceEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            return adapter.listener.onItemLongClick(item);
        }

        // With no listener set, the press is reported as not handled.
        return false;
    }

    final PreferenceEntry item;

    final FileListAdapter adapter;
}
