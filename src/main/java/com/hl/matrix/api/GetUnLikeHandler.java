package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Set;

import org.apache.http.Header;

/**
 * Reports the outcome of an unlike request for the given article ids to the pending sets of newsCache.
 */
class GetUnLikeHandler extends AsyncHttpResponseHandler {
	
	final Set ids;
	final ArticleApi presenter;

	GetUnLikeHandler(ArticleApi presenter, Set ids) {
		this.presenter = presenter;
		this.ids = ids;
	}
	
	@Override
	public void onStart() {
		
		
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		app.newsCache.removePendingUnlikeIds(ids);

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		// Shared failure handling (toast, 403 login check) first, then unlikeFailed with the same
		// ids.
		this.presenter.onRequestFailure(arg0, arg1, arg2, arg3);
		app.newsCache.addPendingUnlikeIds(ids);

		Log.e("getUnLike", "onFailure");

	}

}
