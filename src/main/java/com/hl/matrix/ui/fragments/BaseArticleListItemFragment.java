/*
 * Shows one page of article ids in a swipe-to-refresh list, filled first from the local news cache
 * and then from the network. loadArticleList can start CachedArticleIdsTask, which builds ids on a
 * pool thread and hands them to onCachedArticlesLoaded. It then starts RefreshDelayTask, which
 * waits 100 ms and calls refreshIfVisible, which calls loadArticles and so the subclass's
 * fetchArticles. ArticleListResponseHandler turns an HTTP reply into an ArticleListLoadTask: on
 * success it parses the body, on failure it rebuilds the list from the cache, and both paths end
 * in onArticlesLoaded. Each task reaches the fragment only through a WeakReference, and results
 * whose DisplayState differs from the fragment's are dropped.
 */
package com.hl.matrix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.BackCallback;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.adapters.ArticleListAdapter;
import com.hl.matrix.ui.widgets.CustomToast;
import com.hl.matrix.ui.widgets.EmptyView;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.Header;

public abstract class BaseArticleListItemFragment extends BaseFragment implements BackCallback, EmptyView.EmptyActionListener {

    protected SwipeRefreshLayout refreshLayout;
    protected PullToRefreshListView listView;
    protected ArticleListAdapter adapter;
    /**
     * Cleared at the end of onArticlesLoaded; nothing in this class sets it to true.
     */
    protected boolean loading = false;
    /**
     * Becomes true once onArticlesLoaded has run, or at view creation when no network is
     * available.
     */
    protected boolean loaded = false;
    /**
     * Adapter index to scroll to when the fragment next starts visible; -1 means none. It is set
     * from the article screen's result in onActivityResult.
     */
    protected int pendingScrollIndex = -1;
    protected boolean viewCreated = false;
    /**
     * Identifies which list this page shows. onCreateView replaces it with the arguments' value,
     * and every async result is compared against it to reject results meant for another list.
     */
    protected UIDefine.DisplayState displayState = new UIDefine.DisplayState();
    protected ViewStateCallback listener = null;
    /**
     * Position of this page in the parent pager; stays -1 until read from the arguments.
     */
    protected int pageIndex = -1;
    protected BaseGroupItem group;
    protected int articleType = 0;
    protected MatrixApplication app;
    protected View rootView;
    private EmptyView emptyView = null;

    public void setListener(ViewStateCallback listener) {
        this.listener = listener;
    }

    public BaseGroupItem getGroup() {
        return group;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args;
        // Arguments override the field defaults, so the page's group, index, type and DisplayState
        // are fixed before the views are built.
        args = this.getArguments();
        if (args != null) {
            this.group = args.getParcelable("group_argument");
            this.pageIndex = args.getInt("page_index");
            this.articleType = args.getInt("article_type");
            this.displayState = args.getParcelable("display_state");
        }

        rootView = inflater.inflate(R.layout.article_list_page_item, null);
        initViews();
        viewCreated = true;
        // app is already set here because onCreate runs before onCreateView. The network check
        // only affects the loaded flag; bindDataSource is called either way.
        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(app.getApplicationContext());
        bindDataSource();
        if (!isNetworkAvailable) {
            loaded = true;
        }

        // Registered here and removed in onDestroyView, so settings callbacks only reach a
        // fragment that has a view.
        BroadcastReceiverProxy.addSettingsListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        BroadcastReceiverProxy.removeSettingsListener(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MatrixApplication) getActivity().getApplication();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a visible page with its app set redraws its rows and applies a scroll saved by
        // onActivityResult. The scroll is not forced, so the list moves only if that row is off
        // screen. Resetting to -1 makes the scroll happen once.
        if (app != null) {
            if (userVisible) {
                adapter.notifyDataSetChanged();
                if (pendingScrollIndex != -1) {
                    scrollToPosition(pendingScrollIndex, false);
                    pendingScrollIndex = -1;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one openArticle uses. A missing index extra falls back to 0, which
        // scrolls toward the top row.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    pendingScrollIndex = data.getIntExtra("current_article_index_extra", 0);
                }
                break;
        }
    }

    @Override
    protected void onBecameHidden() {
        super.onBecameHidden();
    }

    abstract protected void bindDataSource();

    @Override
    public void onLoad() {
        // Redraws the rows and reapplies the refresh spinner colors from the current theme
        // attributes.
        adapter.notifyDataSetChanged();
        setupRefreshColors();
    }

    private void initViews() {
        setupViews();
    }

    public void loadCachedArticles() {
        CachedArticleIdsTask task = new CachedArticleIdsTask();
        // The task keeps a copy of displayState, so onCachedArticlesLoaded can tell whether the
        // fragment switched lists while the task ran. The empty byte array is only a placeholder
        // parameter.
        task.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
        task.setDisplayState(displayState);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{});
    }

    abstract protected void onLoadFinished();

    protected void updateBottomPadding() {
        // With auto-hiding tabs the list uses the full height; otherwise its bottom padding equals
        // main_tab_height.
        if (app.settings.isTabAutoHide()) {
            refreshLayout.setPadding(0, 0, 0, 0);
        } else {
            int bottomHeight = app.getResources().getDimensionPixelSize(R.dimen.main_tab_height);
            refreshLayout.setPadding(0, 0, 0, bottomHeight);
        }
    }

    /**
     * Shows or hides the page's own title bar (title_bar_holder) as the list scrolls.
     */
    final void setToolbarVisible(boolean visible) {
        View toolbar = rootView.findViewById(R.id.title_bar_holder);
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    Context getAppContext() {
        return app.getApplicationContext();
    }

    private void setupViews() {

        // Without an inflated root there is nothing to look up, so every view field stays unset.
        if (rootView == null) return;

        listView = (PullToRefreshListView) rootView.findViewById(R.id.news_list);
        // The list's own pull gesture is turned off, so refreshing goes through the
        // SwipeRefreshLayout listener, and load-more through the last-item listener below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        setupRefreshColors();

        refreshLayout.setOnRefreshListener(new ArticleListRefreshListener(this));

        listView.setOnLastItemVisibleListener(new ArticleListLoadMoreListener(this));

        adapter = new ArticleListAdapter(getActivity());

        listView.setAdapter(adapter);
        adapter.setListener(new ArticleListAdapterListener(this));

        setupScrollListener();

        emptyView = new EmptyView();
        emptyView.setup(getActivity(), 0, this);

        // The empty view is shown by the list whenever the adapter has no rows.
        listView.setEmptyView(emptyView.getView());

        // Passing false leaves the empty view in its non-empty state until the first result
        // arrives.
        updateRefreshEnabled(false);
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new ArticleListScrollListener(this));
    }

    final void onSelectedChanged(boolean isSell) {
    }

    abstract protected void fetchArticles(String firstId, int count, boolean afterFirst, boolean refresh);

    private void setupRefreshColors() {
        refreshLayout.setColorSchemeResources(
                app.getThemeResourceId(R.attr.refresh_color_one),
                app.getThemeResourceId(R.attr.refresh_color_two),
                app.getThemeResourceId(R.attr.refresh_color_three));
    }

    final void loadArticles(boolean isRefresh) {
        // The current local time, in ISO 8601 form, is the starting id. The count of 20 is the
        // page size that onArticlesLoaded and onCachedArticlesLoaded compare against when deciding
        // to add "no_more".
        String firstId = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
        fetchArticles(firstId, 20, true, isRefresh);
    }

    public void onCachedArticlesLoaded(List<String> ids, UIDefine.DisplayState state) {

        // A null state, or one that differs from the fragment's current state, means the result
        // was built for another list and is ignored.
        if (state == null || state.equals(displayState) == false) return;

        if (listView != null) {
            refreshLayout.setEnabled(true);
            if (adapter != null) {
                adapter.setDisplayState(displayState);
                // A short page gets a "no_more" sentinel row, and the ids list is changed in
                // place. For example, 7 ids become 8 rows with "no_more" last. 0 ids, or 20 or
                // more, are left unchanged.
                if (ids.isEmpty() == false && ids.size() < 20) {
                    ids.add("no_more");
                }
                adapter.setItems(ids);
                adapter.notifyDataSetChanged();
            }
        }
        // Also resets swipe refresh by login state, which can undo the setEnabled(true) above.
        updateRefreshEnabled(true);
        if (listener != null) {
            // The list is empty here only if the cache returned no ids, since the sentinel is
            // added only to a non-empty list.
            listener.setContentVisible(ids.isEmpty());
        }
    }

    protected void updateRefreshEnabled(boolean isEmpty) {

        // Swipe refresh works only for logged-in users, whatever the list holds.
        if (app.isLoggedIn()) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }

        if (emptyView != null) {
            emptyView.updateState(displayState, isEmpty);
        }
    }

    public void refreshIfVisible() {
        // A visible page shows the spinner and runs a refresh load. Otherwise a plain load runs
        // without the spinner. listView must already exist, so this needs the view to have been
        // created.
        if (userVisible && listView.isShown()) {
            refreshLayout.setRefreshing(true);
            loadArticles(true);
        } else {
            loadArticles(false);
        }
    }

    public String getLastArticleId() {
        return adapter.getLastArticleId();
    }

    public void showRefreshSuccess() {

        // The toast and sound are skipped for pages the user cannot see.
        if (userVisible == false || isHidden()) return;

        CustomToast toast = new CustomToast(getAppContext());
        toast.showMessage(R.string.refresh_article_success, -1);

        Timer timer = new Timer();
        // The timer runs on its own background thread and hides the toast after 800 ms.
        timer.schedule(new ToastHideTask(this, toast), 800);

        if (app.settings.isPlaySound()) {
            // A sound that fails to create or play is ignored, so the refresh result is still
            // delivered.
            try {
                MediaPlayer.create(app.getApplicationContext(), R.raw.refresh_success).start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * isCache receives ArticleListLoadTask's refresh flag, and isLoadMore its loadMore flag.
     */
    public void onArticlesLoaded(List<String> ids, int idCount, UIDefine.DisplayState state, boolean isCache, boolean isLoadMore) {

        if (displayState.equals(state) == false) return;

        // A refresh replaces the whole list and scrolls to the top. Any other load appends to the
        // current rows.
        if (isCache) {

            adapter.setDisplayState(displayState);
            // When a refresh returns a short page, the matching counter is set to the number of
            // ids before the sentinel is added. For example, a refresh with classType 3 and 12 ids
            // sets that subscription's unReadCount to 12, and the list shows 12 rows plus
            // "no_more".
            if (ids.isEmpty() == false && idCount < 20) {

                if (displayState.classType == 3) {
                    Subscribe s = app.subscribeManager.findItemById(displayState.subscribeID);
                    if (s != null) {
                        s.unReadCount = ids.size();
                    }
                } else if (displayState.classType == 5) {
                    FavoriteGroupItem g = MatrixApplication.instance.accountManager.findFavoriteGroup(displayState.groupID);
                    if (g != null) {
                        g.articleCount = ids.size();
                    }
                }
                ids.add("no_more");
            }
            updateRefreshEnabled(true);
            adapter.setItems(ids);
            adapter.notifyDataSetChanged();
            scrollToPosition(0, true);
            if (listener != null) {
                listener.setEnabled(ids.isEmpty());
            }

        } else {

            adapter.setDisplayState(displayState);
            // An appended short page ends with "no_more" only when the list already has articles,
            // so an empty list does not get a lone sentinel.
            if (adapter.getArticleCount() > 0 && idCount < 20) {
                ids.add("no_more");
            }

            adapter.appendItems(ids);
            adapter.notifyDataSetChanged();
        }

        // The success toast and sound need both flags. The response handler's failure path never
        // sets loadMore, so a cache fallback shows neither.
        if (isCache && isLoadMore) {
            showRefreshSuccess();
        }

        onLoadFinished();

        // The spinner is stopped and the flags are updated after the subclass hook, whichever
        // branch ran.
        refreshLayout.setRefreshing(false);
        loading = false;
        loaded = true;
    }

    public void loadArticleList(boolean ignoreCache) {

        // true first shows ids from the local cache. In both cases a network load follows through
        // RefreshDelayTask.
        if (ignoreCache) {
            loadCachedArticles();
        }

        RefreshDelayTask task = new RefreshDelayTask();
        task.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
        // The load starts on a pool thread after sleeping 100 ms, so it begins at least that long
        // after the cache task is queued.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{100});
    }

    public void scrollToPosition(int pos, boolean force) {

        final ListView listView = this.listView.getRefreshableView();
        if (listView == null) {
            return;
        }

        // The caller passes an adapter index, but ListView positions include header rows. For
        // example, with one header, pos 5 becomes 6. If rows 0 to 4 are visible, the list selects
        // 6, or the last row when the count is 6 or less.
        pos = pos + listView.getHeaderViewsCount();

        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();

        if (force || (pos < firstPos || pos > lastPos)) {
            listView.setSelection((listView.getCount() > pos) ? pos : listView.getCount() - 1);
        }
    }

    protected void openArticle(ArrayList<String> ids, int position) {

        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putStringArrayListExtra("article_id_list_extra", ids);
        intent.putExtra("article_init_index_extra", position);
        intent.putExtra("article_display_state", (android.os.Parcelable) displayState);
        // classType 4 also marks the article screen with article_from_extra 1.
        if (displayState.classType == 4) {
            intent.putExtra("article_from_extra", 1);
        }

        // Inside a pager the parent fragment starts the activity, so the result returns there and
        // the parent forwards request code 1 back to its current page.
        Fragment parent = this.getParentFragment();
        if (parent == null) {
            parent = this;
        }
        parent.startActivityForResult(intent, 1);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onRightClick() {
        // Reloads from the network without the cache step.
        loadArticleList(false);
    }

    @Override
    public void onLeftClick() {

    }

    private static class CachedArticleIdsTask extends AsyncTask {

        private WeakReference<BaseArticleListItemFragment> fragmentRef;
        private UIDefine.DisplayState displayState;
        @Override
        protected Object doInBackground(Object[] params) {
            return loadIds((byte[][]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onIdsLoaded((List<String>) result);
        }

        public void setDisplayState(UIDefine.DisplayState state) {
            // A copy is stored, so later changes to the fragment's state cannot alter what this
            // task builds or reports.
            displayState = new UIDefine.DisplayState(state);
        }

        public void setFragmentRef(WeakReference<BaseArticleListItemFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        protected List<String> loadIds(byte[]... responseBody) {

            List<String> ids = new ArrayList<String>();
            // Without a display state the task reports an empty list.
            if (displayState != null) {
                List<Subscribe> subscribes = MatrixApplication.instance.subscribeManager.getItemsForState(displayState);
                ids = MatrixApplication.instance.newsCache.buildDisplayList(subscribes, displayState, "");
            }
            return ids;
        }

        protected void onIdsLoaded(List<String> ids) {

            // The fragment may have been collected while the task ran; in that case the ids are
            // dropped.
            BaseArticleListItemFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onCachedArticlesLoaded(ids, displayState);
            }
            super.onPostExecute(ids);
        }
    }

    /**
     * useCache true parses a fetched response body. false rebuilds the display list from the news
     * cache, starting after lastArticleId. In both cases the ids come from
     * newsCache.takeDisplayList in deliverResult.
     */
    protected static class ArticleListLoadTask extends AsyncTask {

        private WeakReference<BaseArticleListItemFragment> fragmentRef;
        private boolean refresh = false;
        private boolean useCache = false;
        private boolean loadMore = false;
        private String lastArticleId = "";
        private UIDefine.DisplayState displayState;
        private int articleType = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadArticleIds((byte[][]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((Integer) result);
        }

        public void setFragmentRef(WeakReference<BaseArticleListItemFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public void setDisplayState(UIDefine.DisplayState displayState) {
            this.displayState = displayState;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public void setLoadMore(boolean isLoadMore) {
            this.loadMore = isLoadMore;
        }

        public void setUseCache(boolean useCache) {
            this.useCache = useCache;
        }

        public void setLastArticleId(String lastArticleId) {
            this.lastArticleId = lastArticleId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Integer loadArticleIds(byte[]... responseBody) {

            int result;
            if (useCache) {

                // Decodes the body with the platform's default charset.
                String content = new String(responseBody[0]);
                result = MatrixApplication.instance.articleParser.parseArticles(content, articleType, displayState);
                if (result == 0) {
                    // Reset the unread/article counters of the shown group after a successful parse
                    if (displayState.classType == 2) {
                        // classType 2 clears the unread count of every site in the group. 3 clears
                        // one subscription, and 5 clears a favorite group's article count.
                        List<Subscribe> siteList = MatrixApplication.instance.subscribeManager.getItemsInGroup(displayState.groupID, true);
                        if (siteList != null) {
                            for (int i = 0; i < siteList.size(); i++) {
                                Subscribe site = siteList.get(i);
                                if (site != null) {
                                    site.unReadCount = 0;
                                }
                            }
                        }
                    } else if (displayState.classType == 3) {
                        Subscribe s = MatrixApplication.instance.subscribeManager.findItemById(displayState.subscribeID);
                        if (s != null) {
                            s.unReadCount = 0;
                        }
                    } else if (displayState.classType == 5) {
                        FavoriteGroupItem g = MatrixApplication.instance.accountManager.findFavoriteGroup(displayState.groupID);
                        if (g != null) {
                            g.articleCount = 0;
                        }
                    }
                }
            } else {
                List<Subscribe> subscribes = MatrixApplication.instance.subscribeManager.getItemsForState(displayState);
                // The returned count is what onArticlesLoaded compares with the page size of 20.
                result = MatrixApplication.instance.newsCache.refreshDisplayList(subscribes, displayState, lastArticleId);
            }
            return result;
        }

        protected void deliverResult(Integer count) {
            int idCount = count;
            // Copied into a new ArrayList, so the fragment can add the "no_more" sentinel without
            // touching the cache's list.
            ArrayList<String> ids = new ArrayList<String>(MatrixApplication.instance.newsCache.takeDisplayList(displayState));
            BaseArticleListItemFragment fragment = fragmentRef.get();
            // Results are delivered only to a fragment that still exists and is attached to its
            // activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.onArticlesLoaded(ids, idCount, displayState, refresh, loadMore);
            }
            super.onPostExecute(count);
        }
    }

    protected static class RefreshDelayTask extends AsyncTask {

        private WeakReference<BaseArticleListItemFragment> fragmentRef;

        @Override
        protected Object doInBackground(Object[] params) {
            return delay((Integer) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDelayFinished((Boolean) result);
        }

        public void setFragmentRef(WeakReference<BaseArticleListItemFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        protected Boolean delay(Integer... intervals) {

            try {
                // Sleeps on the pool thread; an interrupt cuts the wait short, but the task still
                // reports true.
                Thread.sleep(intervals[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        protected void onDelayFinished(Boolean result) {

            BaseArticleListItemFragment fragment = fragmentRef.get();
            // After the delay, the fragment loads only if it is still attached.
            if (fragment != null && fragment.isAdded()) {
                fragment.refreshIfVisible();
            }
            super.onPostExecute(result);
        }
    }

    protected static class ArticleListResponseHandler extends AsyncHttpResponseHandler {

        private WeakReference<BaseArticleListItemFragment> fragmentRef;
        private boolean refresh;
        private boolean loadMore;
        private UIDefine.DisplayState displayState;
        private int articleType = 0;

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public void setDisplayState(UIDefine.DisplayState displayState) {
            this.displayState = displayState;
        }

        public void setFragmentRef(WeakReference<BaseArticleListItemFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public void setLoadMore(boolean isLoadMore) {
            this.loadMore = isLoadMore;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // A null body starts no task, so onArticlesLoaded is not called for that request.
            if (responseBody != null) {
                ArticleListLoadTask task = new ArticleListLoadTask();
                task.setFragmentRef(fragmentRef);
                task.setRefresh(refresh);
                task.setLoadMore(loadMore);
                // Marks the byte array as a response to parse rather than a cache rebuild.
                task.setUseCache(true);
                task.setArticleType(articleType);
                task.setDisplayState(displayState);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{responseBody});
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            Log.e("getArticleList", "onFailure");
            MatrixApplication.instance.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
            // Drops the display state from the application before the list is rebuilt from the
            // local cache.
            MatrixApplication.instance.removeDisplayState(displayState);
            ArticleListLoadTask task = new ArticleListLoadTask();

            task.setFragmentRef(fragmentRef);
            task.setRefresh(refresh);
            task.setUseCache(false);
            task.setArticleType(articleType);
            task.setDisplayState(displayState);

            // A refresh rebuilds from the start. A load-more continues after the fragment's last
            // row, and if the fragment is gone the task keeps its default empty id.
            if (refresh) {
                task.setLastArticleId("");
            } else {
                BaseArticleListItemFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    task.setLastArticleId(fragment.getLastArticleId());
                }
            }

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{});

        }
    }
}
