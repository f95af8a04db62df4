package com.hl.matrix.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

import com.hl.matrix.core.model.ListItem;

class MorePopupItemClickListener implements AdapterView.OnItemClickListener {
	final MorePopupWindow popupWindow;

	MorePopupItemClickListener(MorePopupWindow window) {
		this.popupWindow = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes on every item click, even when no menu listener is set. The listener
		// gets the item's keyHash and url.
		this.popupWindow.dismiss();
		if (this.popupWindow.menuClickListener != null) {
			ListItem item = (ListItem) this.popupWindow.menuAdapter.getItem(position);
			this.popupWindow.menuClickListener.onSelect(item.keyHash, item.url);
		}
	}
}
