/*
 * Handles a site-list response for one category. On success, the body, if any, is parsed into the
 * site parser under that category and group type, and a completion broadcast reports success. On
 * failure, the API's shared failure handling runs first, and then the same broadcast reports
 * failure.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CategorySitesHandler extends AsyncHttpResponseHandler {
	
	final String category;
	/**
	 * Echoed in the broadcast so that receivers can tell which list finished.
	 */
	final int groupType;
	final SiteApi api;

	CategorySitesHandler(SiteApi api, String category, int groupType) {
        this.api = api;
        this.category = category;
        this.groupType = groupType;
    }
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		if (arg2 != null) {
			String json = new String(arg2);
			app.siteParser.parseSitesAt(json, category, this.groupType);
		}

		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.get.discovery.list.complete");
		intent.putExtra("discovery_group_type", this.groupType);
		intent.putExtra("is_success", true);
		app.sendBroadcast(intent);

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

		api.onRequestFailure(arg0, arg1, arg2, arg3);

		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.get.discovery.list.complete");
		intent.putExtra("discovery_group_type", this.groupType);
		intent.putExtra("is_success", false);
		app.sendBroadcast(intent);

	}
}
