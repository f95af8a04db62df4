/*
 * Hands the clicked article and every article after it to the home page listener.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import java.util.ArrayList;

class HomeArticleClickListener implements View.OnClickListener {
    final HomePageArticleAdapter adapter;
    final int position;

    HomeArticleClickListener(HomePageArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            ArrayList list = null;
            // Example: ids [a, b, c, d] and position 2 give the copied list [c, d] with position
            // 2; a position outside the list sends nothing.
            if (position >= 0 && position < adapter.articleIds.size()) {
                list = new ArrayList<>(adapter.articleIds.subList(position, adapter.articleIds.size()));
            }
            if (list != null) {
                adapter.listener.onArticlesClicked(list, position);
            }
        }
    }
}
