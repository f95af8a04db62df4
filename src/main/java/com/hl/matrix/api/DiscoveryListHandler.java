/*
 * Receives the discovery list response and moves parsing off the callback thread. Success hands
 * the body to a DiscoveryListParseTask on the shared thread pool, and that task sends the
 * completion broadcast. Failure runs the shared failure handling and broadcasts failure at once.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class DiscoveryListHandler extends AsyncHttpResponseHandler {
	final int groupType;
	final UserApi presenter;

	DiscoveryListHandler(UserApi presenter, int groupType) {
		this.presenter = presenter;
		this.groupType = groupType;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		new DiscoveryListParseTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, arg2);

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {

		this.presenter.onRequestFailure(arg0, arg1, arg2, arg3);
		
		Intent intent = new Intent();
		intent.setAction("com.hl.matrix.get.discovery.list.complete");
		intent.putExtra("discovery_group_type", this.groupType);
		intent.putExtra("is_success", false);
		app.sendBroadcast(intent);
	}
}
