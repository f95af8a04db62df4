/*
 * Click handler for the "mark_all_read" footer link; it reports the first row's ID with type 0 to
 * the adapter's listener, if one is set.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class MarkAllReadClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;

    MarkAllReadClickListener(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(adapter.getFirstItemKey(), 0);
        }
    }
}
