/*
 * Forwards a long press on an article row to the adapter's item menu for that position, returning
 * the adapter's answer as whether the press was handled.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class ItemLongClickListener2 implements View.OnLongClickListener{

    final ArticleListAdapter adapter;
    final int position;

    ItemLongClickListener2(ArticleListAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.showItemMenu(position);
    }
}
