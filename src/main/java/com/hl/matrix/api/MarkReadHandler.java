/*
 * Response handler for one mark-read post. It keeps its own copy of the id-to-flag map, then
 * either removes those ids from newsCache's pending reads, or reports the failure through
 * ArticleApi and puts the whole copy back.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Outcome of one mark-read batch. The batch is copied, because ArticleApi.markRead clears its map
 * right after posting. Success drops the ids from the pending reads, failure puts them back.
 */
class MarkReadHandler extends AsyncHttpResponseHandler {

	final ArticleApi presenter;
	final Map<String, Boolean> readFlags;

	MarkReadHandler(ArticleApi presenter, Map<String, Boolean> readFlags) {
		this.presenter = presenter;
		this.readFlags = new HashMap<String, Boolean>(readFlags);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		app.newsCache.removePendingReads(readFlags.keySet());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		presenter.onRequestFailure(statusCode, headers, responseBody, error);
		// Every entry of the batch returns with its original flag, after the failure has been
		// reported.
		app.newsCache.putPendingReads(readFlags);
	}
}
