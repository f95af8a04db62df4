/*
 * Handles a tap on an article's check box in the offline download list. It sets the article's
 * checked flag and the flags of its children, redraws the list, and then saves which groups are
 * left unchecked.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import com.hl.matrix.api.DownloadItem;

class ArticleCheckClickListener implements View.OnClickListener {

    final OfflineDownloadActivity.ArticleListAdapter adapter;

    final DownloadItem article;

    final CheckBox box;

    ArticleCheckClickListener(OfflineDownloadActivity.ArticleListAdapter adapter, DownloadItem article, CheckBox box) {
        this.adapter = adapter;
        this.article = article;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // The flag and the children both take the inverse of the box's current state, and the box
        // itself is not changed in this method. For example, a box reading false marks the article
        // and its children true.
        article.checked = !box.isChecked();
        adapter.setChildrenChecked(article, !box.isChecked());
        // Redraws the rows, then stores the groups left unchecked.
        adapter.notifyDataSetChanged();
        adapter.saveUncheckedGroups();
    }
}
