/*
 * Receives the reply to a site article request. On success it passes the raw body to a new
 * SiteActivity.ArticleParseTask on the thread pool; on failure it logs and sets the loading text
 * to the failed message.
 */
package com.hl.matrix.ui.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.hl.matrix.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SiteArticleFallbackHandler extends AsyncHttpResponseHandler{
    final SiteActivity activity;

    SiteArticleFallbackHandler(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //do nothing
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // A new task is needed for each reply because an AsyncTask can run only once; the body is
        // wrapped in a one-element array to match the task's byte[] varargs.
        activity.new ArticleParseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{bytes});
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        Log.e("getSiteArticle", "onFailure");
        activity.loadingText.setText(R.string.loading_failed);
    }
}
