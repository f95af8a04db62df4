/*
 * Forwards a tap on a message row to the adapter's item options for the stored position.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    MessageItemClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showItemOptions(position);
    }
}
