/*
 * Reacts to the result of marking a subscription special: when flag is true it refreshes the
 * adapter, notifies its listener and broadcasts the group-change action, while a false result
 * changes nothing.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;

import com.hl.matrix.core.callback.CheckCallback;

class AddSpecialCallback implements CheckCallback {
    final SubscribeListAdapter adapter;

    AddSpecialCallback(SubscribeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChecked(boolean flag) {
        if (flag) {
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onDataChanged();
            }
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.group.change");
            adapter.app.sendBroadcast(intent);
        }
    }
}
