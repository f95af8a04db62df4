/*
 * Pages through articles in a HLViewPage backed by a NewsPagerAdapter, starting from the ID list,
 * index, source type and display state passed as intent extras. loadArticles asks the server for
 * more, through findRecommended when fromType is 1 and through findArticles otherwise. The static
 * response handler holds only a weak reference to the activity and hands the body, or a failure,
 * to an ArticleListTask. The task parses the body, or refreshes the local news cache, on a worker
 * thread. Back on the main thread it takes the cache's display list and passes it to
 * onArticlesLoaded, which appends the items and clears the loading flag. On back, the absolute
 * index of the current page goes back to the caller.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.ui.adapters.NewsPagerAdapter;
import com.hl.matrix.ui.widgets.HLViewPage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ArticleActivity extends BaseActivity2 {
  /**
   * Absolute position of adapter item 0 in the full list. It is added to pager positions to get
   * absolute indexes, and to the adapter count to get the next fetch offset.
   */
  private int firstIndex = 0;
  private int pageCount = 0;
  /**
   * True while a request is outstanding, so repeat calls to loadArticles return early. It is
   * cleared only in onArticlesLoaded.
   */
  private boolean loading = false;
  /**
   * A value of 1 routes loadArticles to the recommended endpoint. The value is also passed as the
   * handler's index and as the adapter's channel type.
   */
  int fromType;

  NewsPagerAdapter adapter;
  HLViewPage newsViewPager;

  UIDefine.DisplayState displayState = new UIDefine.DisplayState();

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, so the fullscreen setup comes first.
    if(app.settings.isFullscreen()){
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    setContentView(R.layout.news_view_page);

    initViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    // Example: with firstIndex 20 and the pager on item 3, the extra is 23.
    int index = getCurrentIndex();
    Intent intent = getIntent();
    intent.putExtra("current_article_index_extra", index);
    // The launching intent is reused as the result, so the caller gets its own extras back with
    // the index added.
    setResult(Activity.RESULT_OK, intent);

    super.onBackPressed();
  }

  public void initViews() {
    newsViewPager = (HLViewPage) findViewById(R.id.news_view_page);
    newsViewPager.setOnSlidingListen(new ArticlePageSlideListener(this));

    adapter = new NewsPagerAdapter(getSupportFragmentManager());

    Intent intent = getIntent();
    if (intent != null){
      ArrayList<String> idList = intent.getStringArrayListExtra("article_id_list_extra");
      int index = intent.getIntExtra("article_init_index_extra", 0);
      fromType = intent.getIntExtra("article_from_extra", 0);

      // Replaces the default DisplayState created at construction with the one sent by the caller.
      displayState = intent.getParcelableExtra("article_display_state");
      setupArticles(idList, index, fromType);
    }

    // The adapter is attached after setupArticles has filled it, so the pager opens with the items
    // already present.
    newsViewPager.setAdapter(adapter);
    newsViewPager.setOnTouchListener(new ArticleTouchListener(this));
    newsViewPager.setOnPageChangeListener(new ArticlePageChangeListener(this));
  }

  void loadArticles(String searchKey, int index) {
    if (loading) {
      return;
    }
    if (fromType == 1) {
      loading = true;
      // Offset of the next unseen article. Example: firstIndex 20 and 10 loaded items give from
      // 30.
      int from = adapter.getCount() + firstIndex;
      ArticleListResponseHandler handler = new ArticleListResponseHandler();
      handler.activityRef = new WeakReference<ArticleActivity>(this);
      handler.index = fromType;
      // The handler gets a new DisplayState built from the current one rather than the field
      // itself.
      handler.displayState = new UIDefine.DisplayState(displayState);
      app.articleApi.findRecommended(from, index, handler);

      return;
    }

    // Every source other than recommended needs app data to be ready and no subscription sync in
    // progress. Otherwise the method returns without setting loading.
    if (!app.isDataReady() || app.subscribeManager.isSyncing()) {
      return;
    }

    String srcType = displayState.displayType;

    boolean networkRequest = false;
    List<Subscribe> subs = new ArrayList<Subscribe>();
    // classType 5 uses the "favorite" source and classType 0 with displayType "history" always
    // sends a request. Any other state sends one only if the subscribe manager has items for it.
    if (displayState.classType == 5) {
      srcType = "favorite";
      networkRequest = true;
    } else if (displayState.classType == 0 && displayState.displayType.equals("history")) {
      networkRequest = true;
    } else {
      subs = app.subscribeManager.getItemsForState(displayState);
      networkRequest = !subs.isEmpty();
    }

    if (networkRequest) {
      ArticleListResponseHandler aHandler = new ArticleListResponseHandler();
      aHandler.activityRef = new WeakReference<ArticleActivity>(this);
      aHandler.index = fromType;
      aHandler.displayState = new UIDefine.DisplayState(displayState);
      // loading is set only when findArticles accepts the request, so after a refusal the next
      // call can try again.
      if (app.articleApi.findArticles(srcType, searchKey, "", index, true, subs, aHandler)) {
        loading = true;
      }
    }
  }

  /**
   * Called by ArticleListTask on the main thread with the cache's display list for the request's
   * state.
   */
  public void onArticlesLoaded(List<String> list) {
    adapter.addItems(list);
    adapter.notifyDataSetChanged();

    loading = false;
  }

  /**
   * The adapter's last item serves as the search key when ArticleListTask refreshes from the
   * cache.
   */
  public String getArticleIds() {
    return adapter.getLastItem();
  }

  /**
   * Replaces all items and makes index the absolute position of pager item 0, then jumps to that
   * item without animation.
   */
  public void setupArticles(List<String> list, int index, int from) {
    firstIndex = index;
    adapter.setItems(list);
    adapter.setChannelType(from);
    adapter.notifyDataSetChanged();

    newsViewPager.setCurrentItem(0, false);
  }

  public int getCurrentIndex() {
    return (newsViewPager.getCurrentItem() + firstIndex);
  }

  /**
   * Static, with a weak reference, so a pending HTTP request does not hold the activity in memory.
   */
  private static class ArticleListResponseHandler extends AsyncHttpResponseHandler {
    private WeakReference<ArticleActivity> activityRef;
    private int index;
    private UIDefine.DisplayState displayState;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      // With a null body no task runs, so onArticlesLoaded is not reached for this request.
      if(responseBody != null){
        ArticleActivity activityImp = activityRef.get();
        if (activityImp != null && !activityImp.isFinishing()) {
          ArticleListTask task = new ArticleListTask();
          task.setFromNetwork(true);
          task.setSearchKey(activityImp.getArticleIds());
          task.setIndex(index);
          task.setDisplayState(displayState);
          task.setActivityRef(activityRef);
          // The response bytes become the task parameter that fetchArticles reads as data[0].
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
        }
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      Log.e("getArticleList", "onFailure");
      ArticleActivity activityImp = activityRef.get();
      if (activityImp != null && !activityImp.isFinishing()) {
        ArticleListTask task = new ArticleListTask();
        task.setFromNetwork(false);
        task.setSearchKey(activityImp.getArticleIds());
        task.setIndex(index);
        task.setDisplayState(displayState);
        task.setActivityRef(activityRef);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }
  };

  /**
   * doInBackground does the parsing or cache refresh on a pool thread, and onPostExecute delivers
   * the list on the main thread.
   */
  private static class ArticleListTask extends AsyncTask<byte[], Integer, Integer> {
    private int index;
    private UIDefine.DisplayState displayState;
    private WeakReference<ArticleActivity> activityRef;
    private boolean fromNetwork = false;
    private String searchKey = "";

    public void setFromNetwork(boolean newBool) {
      fromNetwork = newBool;
    }

    public void setSearchKey(String newKey) {
      searchKey = newKey;
    }

    public void setIndex(int newIndex) {
      index = newIndex;
    }

    public void setDisplayState(UIDefine.DisplayState state) {
      displayState = state;
    }

    public void setActivityRef(WeakReference<ArticleActivity> ref) {
      activityRef = ref;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(byte[]... params) {
      return fetchArticles(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
      applyResult(result);
    }

    protected Integer fetchArticles(byte[]... data) {
      int updateCount;
      if (fromNetwork) {
        // new String(byte[]) decodes with the platform default charset.
        String jsonData = new String(data[0]);
        updateCount = MatrixApplication.instance.articleParser.parseArticles(jsonData, index, displayState);
      } else {
        List<Subscribe> subs = MatrixApplication.instance.subscribeManager.getItemsForState(displayState);
        updateCount = MatrixApplication.instance.newsCache.refreshDisplayList(subs, displayState, searchKey);
      }

      return updateCount;
    }

    protected void applyResult(Integer result) {
      // The list is taken from the cache whatever count fetchArticles returned.
      ArrayList<String> list = new ArrayList<String>(MatrixApplication.instance.newsCache.takeDisplayList(displayState));
      ArticleActivity activityImp = activityRef.get();
      // Delivery is skipped if the activity was collected or is finishing.
      if (activityImp != null && !activityImp.isFinishing()) {
        activityImp.onArticlesLoaded(list);
      }

      super.onPostExecute(result);
    }
  };
}
