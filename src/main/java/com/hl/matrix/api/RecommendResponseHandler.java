/*
 * Parses the recommended-sites response into the site parser and broadcasts completion with the
 * fixed group type 1 and a success flag. Failure only broadcasts false: it does not call the API's
 * failure handling, so no body is shown and no login check runs.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RecommendResponseHandler extends AsyncHttpResponseHandler {
	
	final SiteApi api;

	RecommendResponseHandler(SiteApi api) {
        this.api = api;
    }
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2 != null) {
			String json = new String(arg2);
			app.siteParser.parseRecommendedSites(json);
		}

		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.get.discovery.list.complete");
		intent.putExtra("discovery_group_type", 1);
		intent.putExtra("is_success", true);
		app.sendBroadcast(intent);

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.get.discovery.list.complete");
		intent.putExtra("discovery_group_type", 1);
		intent.putExtra("is_success", false);
		app.sendBroadcast(intent);

	}
}
