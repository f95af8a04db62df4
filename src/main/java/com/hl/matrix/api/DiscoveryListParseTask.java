/*
 * Parses a discovery response body into the favorites parser on a background thread. Back on the
 * main thread, it broadcasts completion with the owning handler's group type.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;

class DiscoveryListParseTask extends AsyncTask<byte[], Void, Boolean> {
	final DiscoveryListHandler owner;

	DiscoveryListParseTask(DiscoveryListHandler owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(byte[]... arg0) {

		return parseDiscoveryList(arg0);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		notifyDiscoveryListComplete(result);

	}

	protected Boolean parseDiscoveryList(byte[]... args) {
		byte[] value = args[0];
		// A null body skips parsing but still returns true.
		if (value != null) {
			String json = new String(value);
			app.accountParser.parseFavorites(json, 10);
		}

		return true;
	}

	protected void notifyDiscoveryListComplete(Boolean result) {

		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.get.discovery.list.complete");
		intent.putExtra("discovery_group_type",
				this.owner.groupType);
		// The flag is true whatever the parse result was.
		intent.putExtra("is_success", true);
		app.sendBroadcast(intent);
		super.onPostExecute(result);
	}

}
