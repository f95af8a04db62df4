/*
 * Click handler for the "no_more" footer link; it sends the same first-row ID and type 0 as
 * MarkAllReadClickListener, so the receiver cannot tell the two apart.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class NoMoreClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;

    NoMoreClickListener(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(adapter.getFirstItemKey(), 0);
        }
    }
}
