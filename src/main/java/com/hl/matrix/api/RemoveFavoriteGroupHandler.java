/*
 * Finishes the deletion of one favorite group. Success shows a message with the group title,
 * removes the group by id from the account manager, deletes its database row for the current user
 * and broadcasts a group change. Failure shows a no-network message when offline and the raw body
 * otherwise, without the shared failure handling.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RemoveFavoriteGroupHandler extends AsyncHttpResponseHandler {
	final FavoriteGroupItem group;
	final UserApi presenter;

	RemoveFavoriteGroupHandler(UserApi presenter, FavoriteGroupItem group) {
		this.presenter = presenter;
		this.group = group;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		String msg = String.format(
				app.getString(R.string.remove_favorite_group_success),
				this.group.title);
		Toast.makeText(app.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

		// Memory and database are both cleaned before the broadcast, so receivers that reload the
		// groups no longer see it.
		app.accountManager.removeFavoriteGroup(group._id);
		app.dbHelper.deleteFavoriteGroupItem(group._id, app.accountManager.getUserId());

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
