/*
 * Handles a pick from the move-to-group list. The fixed entry opens the new-group dialog with the
 * move flag true; any other group starts a move of the article from its current group to the
 * chosen one through the article API.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;

import java.util.List;

class MoveFavoriteGroupClickListener implements DialogInterface.OnClickListener{

    final ArticleListAdapter adapter;
    final List groups;
    final NewsSummary article;

    MoveFavoriteGroupClickListener(ArticleListAdapter a, List g, NewsSummary article) {
        this.adapter = a;
        this.groups = g;
        this.article = article;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        FavoriteGroupItem toGroup = (FavoriteGroupItem)this.groups.get(which);
        if (toGroup._id.equals("211c3e68-5ffd-4134-bea9-7d6dbd4a5af0")) {
            adapter.showNewGroupDialog(article, true);
        } else {
            // The source group is found from the article's favoriteID through the account manager;
            // no local redraw happens here, unlike adding a favorite.
            FavoriteGroupItem fromGroup = adapter.app.accountManager.findFavoriteGroup(article.favoriteID);
            adapter.app.articleApi.moveFavorite(article, fromGroup, toGroup);
        }
    }
}
