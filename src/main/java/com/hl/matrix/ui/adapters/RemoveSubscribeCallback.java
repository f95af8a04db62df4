/*
 * Updates the subscription list once an unsubscribe finishes, showing a success message that names
 * the removed subscription.
 */
package com.hl.matrix.ui.adapters;

import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.SwitchCallback;
import com.hl.matrix.core.model.Subscribe;

class RemoveSubscribeCallback implements SwitchCallback {
    final SubscribeListAdapter adapter;
    final Subscribe subscribe;

    RemoveSubscribeCallback(SubscribeListAdapter adapter, Subscribe subscribe) {
        this.adapter = adapter;
        this.subscribe = subscribe;
    }

    @Override
    public void onSwitch(boolean flag) {
        // The flag is not read, so the refresh, the message and the listener call all happen
        // whatever value arrives.
        adapter.notifyDataSetChanged();
        String text = String.format(adapter.app.getString(R.string.remove_subscribe_success), subscribe.getDisplayTitle());
        Toast.makeText(adapter.app.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        if (adapter.listener != null) {
            adapter.listener.onDataChanged();
        }
    }
}
