/*
 * Handles a tap on a file row's check control by flipping the checkbox, copying its new state into
 * the entry's dismissed flag, then notifying the adapter's listener if one is set.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.PreferenceEntry;

class CheckedToggleListener implements View.OnClickListener {

    CheckedToggleListener(FileListAdapter adapter, FileListAdapter.FileViewHolder holder, PreferenceEntry item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.check.toggle();
        // Stored before the callback so the listener already sees the toggled value.
        item.dismissed = holder.check.isChecked();
        if (adapter.listener != null) {
            adapter.listener.onCheckClick(item);
        }
    }

    final FileListAdapter.FileViewHolder holder;

    final PreferenceEntry item;

    final FileListAdapter adapter;
}
