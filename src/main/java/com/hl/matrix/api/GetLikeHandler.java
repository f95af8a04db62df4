package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Set;

import org.apache.http.Header;

/**
 * Reports the outcome of a like request for the given article ids to the pending sets of newsCache.
 */
class GetLikeHandler extends AsyncHttpResponseHandler {

	final Set ids;
	final ArticleApi presenter;

	GetLikeHandler(ArticleApi presenter, Set ids) {
		this.presenter = presenter;
		this.ids = ids;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		app.newsCache.removePendingLikeIds(ids);

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		// Shared failure handling (toast, 403 login check) first, then likeFailed with the same
		// ids.
		this.presenter.onRequestFailure(arg0, arg1, arg2, arg3);
		app.newsCache.addPendingLikeIds(ids);
		Log.e("getLike", "onFailure");
	}

}
