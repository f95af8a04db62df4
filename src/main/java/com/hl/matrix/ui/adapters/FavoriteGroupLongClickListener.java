/*
 * Forwards a long press on a favorite group row to the adapter's action dialog for that group
 * item.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import com.hl.matrix.core.model.FavoriteGroupItem;

class FavoriteGroupLongClickListener implements View.OnLongClickListener {
    final FavoriteGroupItem item;
    final FavoriteGroupAdapter adapter;

    FavoriteGroupLongClickListener(FavoriteGroupAdapter adapter, FavoriteGroupItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // The dialog's boolean is returned as is; true tells Android the long press was handled.
        return adapter.showActionDialog(item);
    }
}
