/*
 * Forwards a tap on a system message's delete control to the adapter's showItemOptions, using the
 * row position captured when the row was bound.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class SystemMessageDeleteClickListener implements View.OnClickListener {

    final SystemMessageAdapter adapter;
    final int position;

    SystemMessageDeleteClickListener(SystemMessageAdapter a, int p) {
        this.adapter = a;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        adapter.showItemOptions(position);
    }
}
