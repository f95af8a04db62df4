/*
 * Refreshes the host's adapter whenever the toggle callback fires, whatever boolean value is
 * passed.
 */
package com.hl.matrix.ui.adapters;

import com.hl.matrix.core.callback.ToggleCallback;

class NotifyAdapterListener implements ToggleCallback {
    final MoveCategoryListener host;

    NotifyAdapterListener(MoveCategoryListener moveCategoryListener) {
        this.host = moveCategoryListener;
    }

    @Override
    public void onToggle(boolean flag) {
        host.adapter.notifyDataSetChanged();
    }
}
