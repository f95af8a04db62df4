/*
 * Turns a long press on a conversation row into the adapter's remove dialog for that row's
 * position; the adapter's result is returned as the handled flag.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class ConversationLongClickListener implements View.OnLongClickListener {

    final ConversationAdapter adapter;
    final int position;

    ConversationLongClickListener(ConversationAdapter a, int p) {
        adapter = a;
        this.position = p;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.showRemoveDialog(position);
    }
}
