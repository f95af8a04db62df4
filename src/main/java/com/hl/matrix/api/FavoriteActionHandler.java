/*
 * Finishes an edit of one favorite group. On success it shows a message chosen by the action code,
 * broadcasts a favorite-group change, and stores the group in the account manager and in the
 * database under the current user id. On failure it shows only a no-network message or the raw
 * response body, and it never calls the presenter's failure handling.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class FavoriteActionHandler extends AsyncHttpResponseHandler {
	final FavoriteGroupItem group;
	final int action;
	final UserApi presenter;

	FavoriteActionHandler(UserApi presenter, int action,
			FavoriteGroupItem group) {
		this.presenter = presenter;
		this.action = action;
		this.group = group;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {


		// Codes 0 to 4 each pick a message; any other code shows nothing but still broadcasts and
		// saves the group.
		switch (this.action) {

		case 0:
			Toast.makeText(
					app.getApplicationContext(),
					app.getString(R.string.favorite_rename_success),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(
					app.getApplicationContext(),
					app.getString(R.string.modify_favorite_description_success),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:

			// A cover change renames the temporary cover file to the file named by the group id.
			// The success message appears whether or not the rename worked.
			String coverFileName = "coverTemp.png";
			String toFilePath = FileUtils.getFavoriteCoverFile(
					app.getApplicationContext(), coverFileName);
			File toFile = new File(toFilePath);

			String coverPath = FileUtils.getFavoriteCoverFile(
					app.getApplicationContext(), group._id);

			if (toFile.renameTo(new File(coverPath))) {

			}

		
			Toast.makeText(
					app.getApplicationContext(),
					app.getString(R.string.modify_favorite_cover_success),
					Toast.LENGTH_SHORT).show();

			break;
		case 3:
			Toast.makeText(app.getApplicationContext(),
					app.getString(R.string.public_favorite_success),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(app.getApplicationContext(),
					app.getString(R.string.cancel_public_favorite_success),
					Toast.LENGTH_SHORT).show();
			break;
	
		}
		
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.favorite.group.change");
		app.sendBroadcast(intent);
		
		app.accountManager.updateFavoriteGroup(group);
		app.dbHelper.updateFavoriteGroupItem(group, app.accountManager.getUserId());

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (!CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
			Toast.makeText(app.getApplicationContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
			// Returning early means the body is never shown when offline.
			return;
		}

		if (arg2 != null) {
			String json = new String(arg2);
			Toast.makeText(app.getApplicationContext(), json,
					Toast.LENGTH_SHORT).show();
		}
	}
}
