/*
 * Handles a pick from the favorite-group list for one article. It either opens the new-group
 * dialog, or adds the article to the chosen group, shows a confirmation toast and redraws the
 * list.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;

import java.util.List;

class FavoriteGroupClickListener implements DialogInterface.OnClickListener {

    final ArticleListAdapter adapter;
    final List groups;
    final NewsSummary article;

    FavoriteGroupClickListener(ArticleListAdapter a, List g, NewsSummary article) {
        this.adapter = a;
        this.groups = g;
        this.article = article;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // groups is a raw List; each entry must be a FavoriteGroupItem in dialog order, or the
        // cast fails.
        FavoriteGroupItem group = (FavoriteGroupItem)this.groups.get(which);
        // The entry whose id equals this fixed value opens the new-group dialog instead of acting
        // as a real group; false is passed as the move flag, where the move listener passes true.
        if (group._id.equals("211c3e68-5ffd-4134-bea9-7d6dbd4a5af0")) {
            adapter.showNewGroupDialog(article, false);
        } else {
            String message = String.format(adapter.app.getString(R.string.favorite_article_success), group.title);
            Toast.makeText(adapter.app.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            adapter.app.newsCache.addToFavorite(this.article._id, group._id);
            adapter.notifyDataSetChanged();
        }
    }
}
