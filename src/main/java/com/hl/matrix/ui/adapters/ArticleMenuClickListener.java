/*
 * Handles a choice from an article's long-press menu. The chosen label is looked up in menuItems
 * and compared with localized strings to pick an action. That action then runs through the shared
 * ArticleListAdapter, its app's newsCache or subscribeManager, its listener, or a newly started
 * activity. Because dispatch is by label text, the labels must match the resources exactly, and an
 * unmatched label does nothing beyond closing the dialog, which is dismissed first in every case.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.hl.matrix.R;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.ui.activities.PersonHomePageActivity;
import com.hl.matrix.ui.activities.SiteActivity;
import com.hl.matrix.ui.widgets.ShareController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class ArticleMenuClickListener implements DialogInterface.OnClickListener {

    final ArticleListAdapter adapter;
    /**
     * Labels in the order the dialog shows them; the click index selects one, so this must be the
     * same array the dialog was built from.
     */
    final String[] menuItems;
    final NewsSummary article;
    final String articleId;
    final int position;
    /**
     * Label of the per-person entry; it is compared directly rather than through a string
     * resource, and acted on only when the article has people.
     */
    final String personMenuItem;

    ArticleMenuClickListener(ArticleListAdapter a, String[] items, NewsSummary article, String articleId, int position, String personItem) {
        this.adapter = a;
        this.menuItems = items;
        this.article = article;
        this.articleId = articleId;
        this.position = position;
        this.personMenuItem = personItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String item = this.menuItems[which];
        if (item.equals(this.adapter.app.getString(R.string.favorite_article))) {

            adapter.showFavoriteGroupDialog(article);

        } else if (item.equals(this.adapter.app.getString(R.string.unfavorite_article))) {

            // Removes the favorite through the cache, then redraws the rows so the favorite state
            // shown is refreshed.
            adapter.app.newsCache.removeFromFavorite(articleId);
            adapter.notifyDataSetChanged();

        } else if (item.equals(this.adapter.app.getString(R.string.move_favorite_group))) {

            adapter.showMoveGroupDialog(article);

        } else if (item.equals(this.adapter.app.getString(R.string.mark_read))) {

            // Marks only this article; when a listener is present it is asked to load more before
            // the rows redraw.
            adapter.app.newsCache.markRead(this.articleId, false);
            if (adapter.listener != null) {
                adapter.listener.onLoadMore();
            }
            adapter.notifyDataSetChanged();

        }  else if (item.equals(this.adapter.app.getString(R.string.mark_above_read))) {

            if (adapter.listener != null) {
                // Collects every id from the top of the list down to and including the chosen one,
                // each mapped to false as the single mark does; e.g. items [a, b, c, d] with c
                // chosen gives {a, b, c}. If the id is absent the whole list is included, and when
                // there is no listener nothing happens at all.
                Map<String, Boolean> unreadItems = new HashMap<String, Boolean>();
                for (String articleID : adapter.items) {
                    unreadItems.put(articleID, false);
                    if (articleID.equals(this.articleId)) {
                        break;
                    }
                }
                adapter.app.newsCache.markReadBatch(unreadItems);
                if (adapter.listener != null) {
                    adapter.listener.onLoadMore();
                }
                adapter.notifyDataSetChanged();
            }

        } else if (item.equals(this.adapter.app.getString(R.string.mark_below_read))) {

            if (adapter.listener != null) {
                // Marking below is left to the listener, which gets the article id and its row
                // position.
                adapter.listener.onItemSelected(this.article._id, this.position);
            }
            adapter.notifyDataSetChanged();

        } else if (item.equals(this.adapter.app.getString(R.string.go_site_article_list))) {

            // If no subscription matches the article, a fresh Subscribe is used; when its id is
            // empty, its site fields are filled from the article so the listener still receives
            // the site id, url and title.
            Subscribe subscribe = adapter.app.subscribeManager.findItemBySummary(article);
            if (subscribe == null) {
                subscribe = new Subscribe();
            }
            if (adapter.listener != null) {
                if (subscribe._id.isEmpty()) {
                    subscribe.site._id = article.siteID;
                    subscribe.site.url = article.siteUrl;
                    subscribe.site.title = article.siteTitle;
                }
                adapter.listener.onSiteSelected(subscribe);
            }

        } else if (item.equals(this.adapter.app.getString(R.string.go_site_page))) {

            Intent intent = new Intent(adapter.activity, SiteActivity.class);
            intent.putExtra("site_id_extra", article.siteID);
            intent.putExtra("site_title_extra", article.siteTitle);
            adapter.activity.startActivity(intent);

        } else if (item.equals(this.adapter.app.getString(R.string.share_article))) {

            ShareController sc = new ShareController();
            // The activity is wrapped in a WeakReference, so the share window does not hold it
            // strongly.
            sc.showShareWindow(new WeakReference<Activity>(adapter.activity), article);

        }else if (item.equals(personMenuItem) && article.people != null) {

            Intent intent = new Intent(adapter.activity, PersonHomePageActivity.class);
            intent.putExtra("people_extra", article.people);
            adapter.activity.startActivity(intent);

        }
    }
}
