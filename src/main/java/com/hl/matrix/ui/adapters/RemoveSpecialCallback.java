/*
 * Reacts to the result of removing a subscription's special mark: a true flag refreshes the
 * adapter, tells its listener and broadcasts the group-change action, while false leaves
 * everything as it was.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;

import com.hl.matrix.core.callback.CheckCallback;

class RemoveSpecialCallback implements CheckCallback {
    final SubscribeListAdapter adapter;

    RemoveSpecialCallback(SubscribeListAdapter adapter) {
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
