/*
 * Favorites an article without a named group. Any button shows the success toast with the
 * unknown-group label, stores the favorite under the group id none and redraws the list. Unlike
 * the other dialog listeners, it does not dismiss the dialog and ignores which button was pressed.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.NewsSummary;

class UnknownGroupClickListener implements DialogInterface.OnClickListener {

    final ArticleListAdapter adapter;
    final NewsSummary article;

    UnknownGroupClickListener(ArticleListAdapter a, NewsSummary article) {
        this.adapter = a;
        this.article = article;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = String.format(adapter.app.getString(R.string.favorite_article_success), adapter.app.getString(R.string.unknow_favorite_group));
        Toast.makeText(adapter.app.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        adapter.app.newsCache.addToFavorite(this.article._id, "none");
        adapter.notifyDataSetChanged();
    }
}
