/*
 * Forwards a tap on a file row to the adapter's listener, passing the row's entry; when no
 * listener is set, the tap is ignored.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.PreferenceEntry;

class ItemClickListener implements View.OnClickListener {
	ItemClickListener(FileListAdapter adapter, PreferenceEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(item);
		}
	}

	final PreferenceEntry item;

	final FileListAdapter adapter;
}
