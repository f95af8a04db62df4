/*
 * Receives the HTTP response for an article list request and passes the outcome to a new
 * LoadArticlesTask of the owning fragment, run on the thread pool. The flags captured at
 * construction are copied onto each task, so the background load matches the request that was
 * made. On success the body is loaded as a remote result. On failure the error goes to the theme
 * manager, the display state is removed, and a local load runs with a keyword chosen by refresh
 * mode.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;
import android.util.Log;

import com.hl.matrix.core.model.UIDefine;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ArticleListResponseHandler extends AsyncHttpResponseHandler {
  final ArticleListFragment fragment;
  final UIDefine.DisplayState displayState;
  final boolean loadMore;
  final boolean refresh;
  final boolean useCache;

  /**
   * The parameter order differs from the field order: refresh comes before displayState, and
   * loadMore and useCache follow.
   */
  ArticleListResponseHandler(ArticleListFragment fragment,
                             boolean refresh, UIDefine.DisplayState displayState,
                             boolean loadMore, boolean useCache) {
    this.fragment = fragment;
    this.refresh = refresh;
    this.displayState = displayState;
    this.loadMore = loadMore;
    this.useCache = useCache;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] body) {
    // A null body starts no task, so a success without a body leaves the list as it was.
    if(body != null) {
      ArticleListFragment.LoadArticlesTask task = this.fragment.new LoadArticlesTask();
      task.setRefreshMode(this.refresh);
      task.setDisplayState(this.displayState);
      task.setShowToast(this.loadMore);
      task.setUnreadOnly(this.useCache);
      task.setRemoteLoad(true);
      // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
      // behind them on the default serial executor.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{body});
    }

  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] body,
                        Throwable error) {
    Log.e("getArticleList", "onFailure");
    this.fragment.app.themeManager.onRequestFailure(statusCode, headers, body, error);
    this.fragment.app.removeDisplayState(this.displayState);
    ArticleListFragment.LoadArticlesTask task = this.fragment.new LoadArticlesTask();
    task.setRefreshMode(this.refresh);
    task.setDisplayState(this.displayState);
    task.setUnreadOnly(this.useCache);
    task.setRemoteLoad(false);
    // A refresh loads with an empty keyword; otherwise the adapter's last article id is the keyword.
    if(this.refresh) {
      task.setKeyword("");
    } else {
      task.setKeyword(this.fragment.adapter.getLastArticleId());
    }

    // The failure body, which may be null, is still passed as the task's single input.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{body});
  }

}
