/*
 * Handles the server's reply to creating a favorite group, optionally with an article to file into
 * it. A successful reply with a body is parsed into a new group item. The handler then moves or
 * files the article into that group, or only confirms the group when no article was given, and
 * finally broadcasts the favorite-group-change action. On failure with an article, the article is
 * marked with the "none" group and the user sees the error, followed by a confirmation naming the
 * unknown group. All context comes from final fields set once by UserApi.addFavorite.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import com.hl.matrix.util.CommonUtils;

class AddFavoriteResponseHandler extends AsyncHttpResponseHandler {

    final UserApi api;
    final NewsSummary summary;
    /**
     * When true and an article is given, the reply moves the article between groups instead of
     * only filing it.
     */
    final boolean refresh;
    /**
     * Group the article is moved out of; it is read only on the refresh path.
     */
    final FavoriteGroupItem item;
    /**
     * Title the caller asked for; the no-article toast shows this rather than the parsed title.
     */
    final String groupName;
    AddFavoriteResponseHandler(UserApi api, NewsSummary summary, boolean refresh, FavoriteGroupItem item, String groupName) {
        this.api = api;
        this.summary = summary;
        this.refresh = refresh;
        this.item = item;
        this.groupName = groupName;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // A null body ends here with no toast, no cache change and no broadcast.
        if (bytes != null) {
            String s = new String(bytes);
            // parseFavorite turns the reply into the new group; its _id and title are used below.
            FavoriteGroupItem newGroupItem = app.accountParser.parseFavorite(s, 11);
            if (summary != null) {
                // With refresh set, the article is moved from item to the new group through
                // articleApi. Otherwise a toast is shown and the new group's _id is recorded as
                // the article's group.
                if (refresh) {
                    app.articleApi.moveFavorite(summary, item, newGroupItem);
                } else {
                    String msg = String.format(app.getString(R.string.favorite_article_success), newGroupItem.title);
                    Toast.makeText(app.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    app.newsCache.addToFavorite(summary._id, newGroupItem._id);
                }
            } else {
                // No article means the request only created a group, so there is only a
                // confirmation.
                String msg = String.format(app.getString(R.string.new_group_success), groupName);
                Toast.makeText(app.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
            // Sent after either branch so group lists reload once the new group exists.
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.favorite.group.change");
			app.sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failed group creation with no article shows nothing and sends no broadcast.
        if (summary != null) {
			// The article is still recorded as a favorite, under the "none" group id.
			app.newsCache.addToFavorite(summary._id, "none");
			// The offline check comes first, so without a network the server body is never shown
			// even if present.
			if (!CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
                Toast.makeText(app.getApplicationContext(),R.string.no_network, Toast.LENGTH_SHORT).show();
            } else if (bytes != null) {
                String s = new String(bytes);
                Toast.makeText(app.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
			// Shown after any error toast, so the user sees both messages in turn.
			String msg = String.format(app.getString(R.string.favorite_article_success), app.getString(R.string.unknow_favorite_group));
            Toast.makeText(app.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
