/*
 * Applies a successful move of one article summary between favorite groups. It shows a message
 * with the target title and adjusts both groups' article counts. It then points the summary at the
 * target group, saves the groups and the summary to memory and the database, and broadcasts a
 * group change. Failures show only a no-network message or the raw body.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MoveFavoriteGroupHandler extends AsyncHttpResponseHandler {
	final FavoriteGroupItem targetGroup;
	final FavoriteGroupItem sourceGroup;
	final NewsSummary summary;
	final ArticleApi presenter;

	MoveFavoriteGroupHandler(ArticleApi presenter,
			FavoriteGroupItem targetGroup, FavoriteGroupItem sourceGroup,
			NewsSummary summary) {
		this.presenter = presenter;
		this.targetGroup = targetGroup;
		this.sourceGroup = sourceGroup;
		this.summary = summary;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		String msg = String.format(
				app.getString(R.string.move_favorite_group_success),
				this.targetGroup.title);
		Toast.makeText(app.getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();

		if (this.sourceGroup != null) {
			// Each count changes by one: moving from a group of 5 to a group of 2 leaves 4 and 3.
			// A null source group is skipped.
			this.sourceGroup.articleCount--;
			app.accountManager.updateFavoriteGroup(this.sourceGroup);

			app.dbHelper.updateFavoriteGroupItem(this.sourceGroup, app.accountManager.getUserId());

		}

		if (this.targetGroup != null) {

			this.targetGroup.articleCount++;
			app.accountManager.updateFavoriteGroup(this.targetGroup);
			app.dbHelper.updateFavoriteGroupItem(this.targetGroup, app.accountManager.getUserId());

		}
		
		// favoriteID is set before the cache and database updates, so both store the new group.
		this.summary.favoriteID = this.targetGroup._id;

		app.newsCache.updateSummary(this.summary);
		
		app.dbHelper.updateNewsSummary(this.summary, app.accountManager.getUserId());
		
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.favorite.group.change");
		app.sendBroadcast(intent);


	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

		if (!CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
			Toast.makeText(app.getApplicationContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (arg2 != null) {
			String json = new String(arg2);
			Toast.makeText(app.getApplicationContext(), json,
					Toast.LENGTH_SHORT).show();
		}



	}
}
