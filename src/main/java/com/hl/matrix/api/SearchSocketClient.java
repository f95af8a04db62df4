/*
 * Posts one search task as a JSON body to the site/searchTask endpoint and hands the parsed reply
 * object to the caller's JsonCallback. Each call is independent, so a caller running several
 * searches matches each reply through the task fields it echoes.
 */
package com.hl.matrix.api;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.JsonCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches of rss, weixin, weibo and zhihu sources. Each search is a task tagged with the caller's
 * requestId and type; the reply, {task:{type, requestId}, sites, articles} or {task, error}, goes
 * to the callback as it is.
 */
public class SearchSocketClient extends BaseApiClient {

	/**
	 * Built once from baseUrl when the client is created.
	 */
	private final String searchTaskUrl = String.format("%s/site/searchTask", baseUrl);

	final MatrixApplication application;

	public SearchSocketClient(MatrixApplication application) {
		this.application = application;
	}

	/**
	 * For type rss the keyword is the feed URL.
	 */
	public void search(int requestId, String type, String isoDate, String keyword, final JsonCallback callback) {
		StringEntity entity = null;
		try {
			JSONObject json = new JSONObject();
			// The body is {requestId, type, date, keyword}, and isoDate is passed through as
			// given.
			json.put("requestId", requestId);
			json.put("type", type);
			json.put("date", isoDate);
			json.put("keyword", keyword);
			// The body is sent as UTF-8 text.
			entity = new StringEntity(json.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(application.getApplicationContext(), searchTaskUrl, null, entity, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body or a missing callback ends the call without notice.
				if (responseBody == null || callback == null) {
					return;
				}
				try {
					// A body that is not a JSON object throws JSONException, which is printed, and
					// the callback is not called.
					callback.onResponse(new JSONObject(new String(responseBody)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failures go only to the inherited onRequestFailure, so the callback never hears
				// of them and a caller waiting on it gets no answer.
				onRequestFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
