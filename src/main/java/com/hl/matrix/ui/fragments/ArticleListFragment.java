/*
 * Shows one page of article ids inside a MyArticleFragment parent, mapping the page's group id to
 * a DisplayState class type: 0 all, 1 special, 2 a group, 3 one subscription, 4 hot recommend, 5
 * favorites. reloadArticles either rebuilds the list from the local news cache through
 * LoadListTask or schedules a DelayedRefreshTask that leads to loadArticles and a network request
 * answered by ArticleListResponseHandler. Each task works on a copy of displayState and drops its
 * result if the live state has changed since. The loading flag keeps requests from overlapping.
 */
package com.hl.matrix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.adapters.ArticleListAdapter;
import com.hl.matrix.ui.widgets.CustomToast;
import com.hl.matrix.ui.widgets.EmptyView;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ArticleListFragment extends BaseFragment implements EmptyView.EmptyActionListener {

	private GroupItem group;
	MatrixApplication app;
	ViewStateCallback listener;

	private View contentView;
	private PullToRefreshListView listView;
	SwipeRefreshLayout swipeRefreshLayout;
	ArticleListAdapter adapter;
	/**
	 * Set when a request is dispatched in loadArticles and cleared by the result handlers. While
	 * it is set, loadArticles returns at once.
	 */
	boolean loading = false;
	boolean loadComplete = false;
	private int pendingScrollIndex = -1; // if > -1, the listview should scroll
											// to this item when switching back
											// from detail view

	public static ArticleListFragment newInstance(BaseGroupItem item,
			int pageIndex, ViewStateCallback listener)
	{
		// The listener is kept as a field rather than in the arguments, so only the group and page
		// index travel in the bundle.
		ArticleListFragment fragment = new ArticleListFragment();
		fragment.setListener(listener);
		Bundle args = new Bundle();
		args.putParcelable("group_argument", item);
		args.putInt("page_index", pageIndex);
		fragment.setArguments(args);
		return fragment;
	}

	private boolean viewCreated = false;
	/**
	 * A single mutable state shared by this fragment, its tasks (as copies) and the parent through
	 * notifyDisplayStateChanged.
	 */
	UIDefine.DisplayState displayState = new UIDefine.DisplayState();
	public UIDefine.DisplayState getDisplayState(){
		return displayState;
	}
	
	public void setListener(ViewStateCallback listener){
		this.listener = listener;
	}
	
	public GroupItem getGroup(){
		return group;
	}

	public int getPageIndex(){
		return pageIndex;
	}
	
	private int pageIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			group = args.getParcelable("group_argument");
			pageIndex = args.getInt("page_index");
			// Same group-to-class mapping as in reloadArticles. Hot recommend forces displayType
			// "all"; every other group starts as "unread".
			if(group != null){
				displayState.displayType = "unread";			
				if(group._id.equals("all_group_id"))
					displayState.classType = 0;
				else if(group._id.equals("special_group_id"))
					displayState.classType = 1;
				else if(group._id.equals("favorite_group_id")) 
					displayState.classType = 5;
				else if(group._id.equals("hot_recommend_group_id")){
					displayState.classType = 4;
					displayState.displayType = "all";
				}else{
					displayState.classType = 2;
					displayState.groupID = group._id;
				}
			}
		}

		contentView = inflater.inflate(R.layout.article_list_page_item, null);
		// The cast assumes the host activity is a MainTabActivity.
		mainActivity = (MainTabActivity)getActivity();
		setupViews();
		
		// Set only after the views exist, because reloadArticles returns early until this is true.
		viewCreated = true;
		
		// The network check happens before reloadArticles runs. Offline, loadComplete is then
		// forced true so the page counts as finished loading.
		boolean networkAvailable = CommonUtils.isNetworkAvailable(app.getApplicationContext());
		reloadArticles();
    	
		if(!networkAvailable){
			loadComplete = true;
		}

		return contentView;
	}
	
	MainTabActivity mainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, which relies on app already being set (for example in
		// updateRefreshColors).
		app = (MatrixApplication)getActivity().getApplication();
	}

	@Override
	public void onStart() {
		super.onStart();
		if(app != null && userVisible){
			adapter.notifyDataSetChanged();
			// A scroll index saved from the article view is applied once, then reset to -1 so
			// later starts do not jump again.
			if(pendingScrollIndex!= -1){
				scrollToPosition(pendingScrollIndex, false);
				pendingScrollIndex = -1;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one openArticle uses. A missing index extra falls back to 0, the
		// top of the list.
		if(requestCode == 1){
			if (data != null){
				int index = data.getIntExtra("current_article_index_extra", 0);
				pendingScrollIndex = index;
			}
		}
	}

	@Override
	protected void onBecameHidden() {
		super.onBecameHidden();
	}
	
	@Override
	protected void loadIfVisible() {
		reloadArticles();
	}

	@Override
	protected void onBecameVisible() {
		//update display state
		reloadArticles();
	}
	
	protected void reloadArticles(){
		MyArticleFragment parentFragment = (MyArticleFragment) this.getParentFragment();
        // The fragment is only usable inside a MyArticleFragment with views created; otherwise the
        // call is ignored.
        if(parentFragment == null || !viewCreated)
        	return;
        
        boolean remoteLoad = false;
        // The parent's display type wins over whatever this page set in onCreateView.
        displayState.displayType = parentFragment.getDisplayType();
        if (userVisible) {
            // A selected subscription takes precedence over the page's group and always asks for a
            // remote load. The selection is then cleared, so it applies to this one reload.
            if (parentFragment.isSubscribeSelected()){
            	displayState.classType = 3;
            	displayState.subscribeID = parentFragment.getSelectedSubscribeId();
            	remoteLoad = true;
            }else if(group != null){
        		// Rebuilding the class from the group undoes a class 3 left over from an earlier
        		// subscription selection.
        		if(group._id.equals("all_group_id"))
        			displayState.classType = 0;
        		else if(group._id.equals("special_group_id"))
        			displayState.classType = 1;
        		else if(group._id.equals("favorite_group_id")) 
        			displayState.classType = 5;
        		else if(group._id.equals("hot_recommend_group_id")){
        			displayState.classType = 4;
        			displayState.displayType = "all";
        		}else{
        			displayState.classType = 2;
        			displayState.groupID = group._id;
        		}
        	}
            parentFragment.clearSubscribeSelection();
        }
        
        // displayType was just copied from the parent, so this differs only when hot recommend
        // forced "all". For example, a parent type "unread" on the hot recommend page gives "all"
        // ≠ "unread", so remoteLoad becomes true.
        if (!displayState.displayType.equals(parentFragment.getDisplayType()))
    		remoteLoad = true;
        
        // A state not yet fresh on Wi-Fi is marked fresh first, then a delayed remote refresh is
        // scheduled. If prepareRemoteLoad refuses, it unmarks the state and the cached list is
        // shown instead. Without Wi-Fi, or when the state is already fresh, only the cached list
        // is rebuilt.
        if(!app.isDisplayStateFresh(displayState)){
    		if(CommonUtils.isWifiConnected(getAppContext())){
    			if(remoteLoad)
    				loadArticleList();
    			app.addDisplayState(displayState);
    		
    			if(!prepareRemoteLoad())
    				loadArticleList();
    		}else
    			loadArticleList();
    	//using pre-fetched data
    	}else{
    		loadArticleList();
    	}
        
        // class type 4 is the hot recommend list
        if(userVisible && app!= null && displayState.classType != 4)
        	app.settings.saveDisplayState(displayState);
	}
	
	private void updateRefreshColors(){
		// Colors are resolved from theme attributes through app, and onLoad calls this again so
		// they follow a theme change.
		swipeRefreshLayout.setColorSchemeResources(
				app.getThemeResourceId(R.attr.refresh_color_one),
			    app.getThemeResourceId(R.attr.refresh_color_two),
			    app.getThemeResourceId(R.attr.refresh_color_three));
	}
	
	@Override
	public void onLoad() {
		adapter.notifyDataSetChanged();
		updateRefreshColors();
	}

	private void setupViews() {
		// setup list view
		initListViews();
	}

	/**
	 * 异步获取列表数据
	 */
	public void loadArticleList() {
		// The task copies displayState, so later changes here do not affect the running build.
		// THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queueing behind
		// them.
		LoadListTask task = new LoadListTask();
		task.setDisplayState(displayState);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	final Context getAppContext(){
		return app.getApplicationContext();
	}
	
	//update article list UI, send out refresh request
	public void startRefresh(boolean refreshFromCache){
		// Passing true shows the cached list at once, before the delayed network refresh starts.
		if(refreshFromCache){
			loadArticleList();
		}
		
		// The state is marked fresh before the request, so reloadArticles will not schedule a
		// second remote load for it meanwhile.
		app.addDisplayState(displayState);
		DelayedRefreshTask task = new DelayedRefreshTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 100);
	}
	
	private class DelayedRefreshTask extends AsyncTask<Integer, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Integer... milliseconds) {
			try {
				// The delay (100 or 200 ms from the callers) runs off the UI thread. onPostExecute
				// then continues on the UI thread.
				Thread.sleep(milliseconds[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			onDelayFinished(result);
			super.onPostExecute(result);
		}
		
		protected void onDelayFinished(Boolean result){
			// A visible page shows the spinner and passes true as loadCache; a page in the
			// background refreshes quietly with false.
			if(userVisible && listView.isShown()){
				swipeRefreshLayout.setRefreshing(true);
				refreshFromCache(true);
			}else
				refreshFromCache(false);
		}
	}
	
	/**
	 * Posts nothing but a UI-thread callback, so the paths in loadArticles that give up can turn
	 * the spinner off.
	 */
	private class StopRefreshTask extends AsyncTask<byte[], Void, Boolean>{

		@Override
		protected Boolean doInBackground(byte[]... params) {
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			hideRefreshIndicator(result);
			super.onPostExecute(result);
		}
		
		protected void hideRefreshIndicator(Boolean result){
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	
	public void scrollToPosition(int index, boolean force) {
        // An ACTION_CANCEL is sent first to end any touch or fling in progress, which could
        // otherwise override the selection.
        listView.getRefreshableView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ListView list = listView.getRefreshableView();
        if (list != null) {
            // Header rows shift positions, and a scroll happens only when forced or when the
            // target is off screen. Example: 1 header and index 5 give 6; with 4 rows, 6 is
            // clamped to 3, and the decrement selects 2, so one row shows above the target.
            int adjustedPosition = list.getHeaderViewsCount() + index;
            int first = list.getFirstVisiblePosition();
            int last = list.getLastVisiblePosition();
            if (force || adjustedPosition < first || adjustedPosition > last) {
                int maxIndex = list.getCount() - 1;
                if (maxIndex <= adjustedPosition) {
                	adjustedPosition = maxIndex;
                }
                adjustedPosition--;
                list.setSelection(adjustedPosition);
            }
        }
    }

	public void openArticle(ArrayList<String> articleIds, int index) {
		Intent intent = new Intent(getActivity(), ArticleActivity.class);
		intent.putStringArrayListExtra("article_id_list_extra", articleIds);
		intent.putExtra("article_init_index_extra", index);
		// The display state travels with the article list. For class 4 the extra marks the
		// articles as coming from hot recommend.
		intent.putExtra("article_display_state", (Parcelable) displayState);
		if (displayState.classType == 4) {
			intent.putExtra("article_from_extra", 1);
		}
		// The activity is started from the parent fragment with request code 1.
		getParentFragment().startActivityForResult(intent, 1);
	}

	public String getListTitle() {
		return adapter.getFirstItemKey();
	}

	private void initListViews() {
		if(contentView == null) return;
		
		// initiate list view
		listView = (PullToRefreshListView) contentView.findViewById(R.id.news_list);
		// The library's own pull mode is disabled; the SwipeRefreshLayout handles the
		// pull-to-refresh gesture instead.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		swipeRefreshLayout = (SwipeRefreshLayout)contentView.findViewById(R.id.swipeRefreshLayout);
		updateRefreshColors();
	    
		swipeRefreshLayout.setOnRefreshListener(new ArticleRefreshListener(this));

		// 列表项数据适配器
		adapter = new ArticleListAdapter(this.getActivity());
		adapter.setLoadingEnabled(true);
		listView.setAdapter(adapter);
		adapter.setListener(new ArticleItemCallbacks(this));

		// 为列表项设置监听器
		setupListeners();
		emptyView = new EmptyView();
		emptyView.setup(getActivity(), 0, this);
		listView.setEmptyView(emptyView.getView());
		updateEmptyView(false);
		// The spinner is pushed below the category heading: its pixel height plus 40 raw pixels.
		int headingHeight = app.getResources().getDimensionPixelSize(R.dimen.category_height) + 40;
		swipeRefreshLayout.setProgressViewOffset(false, 0, headingHeight);
	}
	
	private EmptyView emptyView = null;
	private View placeholderView = null;
	private void updateEmptyView(boolean loadComplete){
		// Logged-in users can always pull to refresh. Logged-out users cannot, except on hot
		// recommend, where the enabled state is left as it was. The parameter shadows the
		// loadComplete field.
		if(app.isLoggedIn()){
			swipeRefreshLayout.setEnabled(true);
		}else if(displayState.classType != 4){
			swipeRefreshLayout.setEnabled(false);
		}
		if(emptyView != null){
			emptyView.updateState(displayState, loadComplete);
		}
	}
	
	/**
	 * 为列表项设置监听器
	 */
	private void setupListeners() {
		listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
	}
	
	final void refreshFromCache(boolean forceLoad){
		// A refresh asks for the newest 20 articles up to the current local time, written in ISO
		// 8601.
		loadArticles(TimeUtils.formatIso8601(TimeUtils.currentLocalTime()), 20, true, forceLoad);
	}
	
	void loadArticles(String timeLimit, int count, boolean refresh, boolean loadCache){
		// Ignoring calls while a request is pending keeps the last-item listener from firing
		// duplicate page loads.
		if(loading)
			return;
		if(displayState == null){
			new StopRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}
				
		if(displayState.classType == 4){
			loadComplete = false;
			loading = true;
			
			// Hot recommend pages by offset. A refresh starts at 0; loading more starts after the
			// articles already shown, so with 40 shown and count 20 the request covers 40 to 59.
			int blockCount = adapter.getArticleCount();
			int ofst = refresh ? 0 : blockCount;
			// The handler gets a copy of the state, so a late response can be matched against the
			// state it was asked for.
			app.articleApi.findRecommended(ofst, count, this.createResponseHandler(refresh, loadCache, true, new UIDefine.DisplayState(displayState)));
			return;
		}
				
		if(!app.isLoggedIn()){
			new StopRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}
		
		// With no subscriptions there is nothing to fetch. The state is marked fresh so
		// reloadArticles will not keep scheduling remote loads.
		if(app.subscribeManager.hasNoItems()){
			updateEmptyView(true);
			if(displayState.classType != 4)
				app.addDisplayState(displayState);
			new StopRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}

		String displayType = displayState.displayType;
		List<Subscribe> localSubscribes = null;
		boolean canScheduleRemoteLoad = true;
		
		// Favorites and the history view of the all group are fetched by type with an empty
		// subscription list. Favorites also switch the request type to "favorite".
		if(displayState.classType == 5){
			localSubscribes = new ArrayList<Subscribe>();
			displayType = "favorite";
		}else if(displayState.classType == 0 && displayState.displayType.equals("history")){
			localSubscribes = new ArrayList<Subscribe>();
		}else{
			localSubscribes = getLocalArticles();
			if(localSubscribes.isEmpty()){
				updateEmptyView(true);
				if(displayState.classType != 4)
					app.addDisplayState(displayState);
				// An empty subscription list for this class skips the request and only stops the
				// spinner.
				canScheduleRemoteLoad = false;
			}
		}
		
		// Any refused or skipped request turns the spinner off. loading is set only once a request
		// was really dispatched.
		if(!canScheduleRemoteLoad || !app.articleApi.findArticles(displayType,
				timeLimit, "", count, true, localSubscribes,
				this.createResponseHandler(refresh, loadCache, false, new UIDefine.DisplayState(displayState)))){
			new StopRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}
		loadComplete = false;
		loading = true;
	}
		
	public List<Subscribe> getLocalArticles(){
		List<Subscribe> localSubscribes = new ArrayList<Subscribe>();
		// Maps the class type to the subscriptions whose articles are shown. Class 5 and the
		// history view of class 0 yield an empty list. Class 4 yields one placeholder Subscribe
		// carrying a fixed site id.
		if(displayState.classType == 3){
			localSubscribes.add(app.subscribeManager.findItemById(
					displayState.subscribeID));
		}else if(displayState.classType == 0){
			if(!(displayState.displayType.equals("history")))
				localSubscribes = app.subscribeManager.getAllItems(false);
		}else if(displayState.classType == 1){
			localSubscribes = app.subscribeManager.getSpecialItems();
		}else if(displayState.classType == 2){
			localSubscribes = app.subscribeManager.getItemsInGroup(displayState.groupID, false);
		}else if(displayState.classType == 5){
			
		}else if(displayState.classType == 4){
			Subscribe sub = new Subscribe();
			sub.site._id = "ee4e7e63-a1f8-4857-add3-a977c916662f";
			localSubscribes.add(sub);
		}
		return localSubscribes;
	}
	
	public boolean prepareRemoteLoad(){
		boolean result = true;
		
		// Remote loading needs an initialized app, and a login unless the page is hot recommend.
		// On success a refresh is scheduled 200 ms later.
		if(!app.isInitialized())
			result = false;
		else if(displayState.classType == 4){
			(new DelayedRefreshTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 200);

		}else
		{
			if(!app.isLoggedIn()){
				result = false;
			}else{
				(new DelayedRefreshTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 200);
			}
		}
		// On failure the state is unmarked as fresh, so the next reloadArticles tries again.
		if(!result)
			app.removeDisplayState(displayState);
		
		return result;
	}
	
	private ResponseHandlerInterface createResponseHandler(boolean refreshMode,
			boolean fromCache, boolean forRecommend, UIDefine.DisplayState state)
	{
		ResponseHandlerInterface handler = null;
		handler =  new ArticleListResponseHandler(this, refreshMode, state, fromCache, forRecommend);
		return handler;
	}
	
	public void showRefreshToast(){
		if(userVisible && !this.isHidden()){
			// The toast is only shown to a visible page. CustomToastTimerTask is run 800 ms later
			// with the toast.
			CustomToast toast = new CustomToast(getAppContext());
			toast.showMessage(R.string.refresh_article_success, -1);
			new Timer().schedule(new CustomToastTimerTask(this, toast), 800);
		
			if(app.settings.isPlaySound())
				try{
					MediaPlayer.create(app.getApplicationContext(), R.raw.refresh_success).start();
				}catch(Exception e){}
		}
	}

	public void notifyDisplayStateChanged(UIDefine.DisplayState state){
		if(listener != null)
			listener.setDisplayState(state);
	}
	
	/**
	 * Turns a downloaded response, or the local cache, into the display list for a copied state.
	 * The result is applied on the UI thread in refresh or append mode.
	 */
	class LoadArticlesTask extends AsyncTask<byte[], Void, Integer>{
		private UIDefine.DisplayState displayState;
		private boolean refreshMode = false;
		private boolean remoteLoad = false;
		private boolean showToast = false;
		private boolean unreadOnly = false;
		private String keyword = "";

		public void setDisplayState(UIDefine.DisplayState state){
			this.displayState = new UIDefine.DisplayState(state);
		}
		
		public void setRefreshMode(boolean refresh){
			refreshMode = refresh;
		}
		
		public void setShowToast(boolean showToast){
			this.showToast = showToast;
		}
		
		public void setRemoteLoad(boolean loadRemote){
			this.remoteLoad = loadRemote;
		}
		
		public void setUnreadOnly(boolean unreadOnly){
			this.unreadOnly = unreadOnly;
		}
		
		public void setKeyword(String keyword){
			this.keyword = keyword;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(byte[]... params) {
			if(displayState == null)
				return 0;
			if(remoteLoad){
				// The response bytes are decoded with the platform charset; unreadOnly is passed
				// as 1 or 0.
				int count = app.articleParser.parseArticles(new String(params[0]),
						unreadOnly ? 1 : 0, displayState);
				// When nothing was parsed, unread counts are zeroed: for every subscription in the
				// group (class 2) or for the single subscription (class 3).
				if(count == 0){
					if(ArticleListFragment.this.displayState.classType == 2){
						List<Subscribe> list = app.subscribeManager.getItemsInGroup(
								ArticleListFragment.this.displayState.groupID, true);
						Map<String, List<Subscribe>> changes = null;
						if(list != null){
							for(int i = 0; i < list.size(); i++){
								Subscribe sub = list.get(i);
								if(sub != null)
									sub.unReadCount = 0;
							}
							changes = new HashMap<String, List<Subscribe>>();
							changes.put(ArticleListFragment.this.displayState.groupID, list);
						}
					}else if(ArticleListFragment.this.displayState.classType == 3){
						Subscribe sub = app.subscribeManager.findItemById(ArticleListFragment.this.displayState.subscribeID);
						//for group of single subscribe, we should adjust the unread count manually
						if(sub != null)
							sub.unReadCount = 0;
					}
				}
				return count;
			}
			
			// Without a remote payload the list is rebuilt from the local cache, filtered by
			// keyword.
			return app.newsCache.refreshDisplayList(
					getLocalArticles(), ArticleListFragment.this.displayState, keyword);
		}
		
		protected void handleResult(Integer retrieved) {
			if (displayState == null)
				return;
			
			// A result is applied only if the live state still equals the copy this task was built
			// with.
			if (displayState.equals(ArticleListFragment.this.displayState)) {
				List<String> articlesOrAction = new ArrayList<String>(app.newsCache.takeDisplayList(displayState));
				
				if (refreshMode) {
					adapter.setDisplayState(ArticleListFragment.this.displayState);
					// Fewer than 20 articles on a non-empty refresh means the end was reached.
					// "no_more" is added as a marker row, so 7 articles become 8 entries. For one
					// subscription, its unread count is set to the list size, marker excluded.
					if (!articlesOrAction.isEmpty() && retrieved < 20 ) {
						if(retrieved < 20
								&& ArticleListFragment.this.displayState.classType == 3){
							Subscribe sub = app.subscribeManager.findItemById(ArticleListFragment.this.displayState.subscribeID);
							if (sub != null)
								sub.unReadCount = articlesOrAction.size();
						}
						
						articlesOrAction.add("no_more");
					}
					updateEmptyView(true);
					adapter.setItems(articlesOrAction);
					adapter.notifyDataSetChanged();
					scrollToPosition(0, true);

					if(listener != null)
						listener.setEnabled(articlesOrAction.isEmpty());
				} else {
					adapter.setDisplayState(ArticleListFragment.this.displayState);
					
					// In append mode the marker depends on the adapter already holding articles,
					// so an empty first page gets no marker.
					if (adapter.getArticleCount() > 0 && retrieved < 20) {
						articlesOrAction.add("no_more");
					}

					adapter.appendItems(articlesOrAction);
					adapter.notifyDataSetChanged();
				}

				if (refreshMode && showToast) {
					showRefreshToast();
				}
			}
			
			// These run even for a stale result, so a discarded response still releases loading
			// and stops the spinner.
			swipeRefreshLayout.setRefreshing(false);
			loading = false;
			loadComplete = true;
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
			super.onPostExecute(result);
		}

	};
	
	private class LoadListTask extends AsyncTask<byte[], Void, List<String>>{
		private UIDefine.DisplayState displayState;

		public void setDisplayState(UIDefine.DisplayState state){
			displayState = new UIDefine.DisplayState(state);
		}
		
        @Override
        protected List<String> doInBackground(byte[]... params) {
        	List<String> articleList = new ArrayList<String>();
        	// Clearing loading at the start of a cache rebuild releases the guard in loadArticles.
        	loading = false;
            if (displayState != null) {
            	articleList = app.newsCache.buildDisplayList(getLocalArticles(), displayState, "");
            }
        	
            return articleList;
        }
        
        @Override
        protected void onPostExecute(List<String> articlesOrAction) {
        	onListLoaded(articlesOrAction);
            super.onPostExecute(articlesOrAction);
        }
        
        protected void onListLoaded(List<String> articlesOrAction) {
        	// A build for a state that has changed since is dropped without touching the list.
        	if (displayState == null || !displayState.equals(ArticleListFragment.this.displayState))
				return;
        	if(listView != null){
                swipeRefreshLayout.setEnabled(true);
                if (adapter != null) {
                	adapter.setDisplayState(ArticleListFragment.this.displayState);
                	// Same end marker as in LoadArticlesTask: 12 cached articles become 13
                	// entries, ending with "no_more".
                	if (!articlesOrAction.isEmpty() && articlesOrAction.size() < 20 )
                		articlesOrAction.add("no_more");
                        
                    adapter.setItems(articlesOrAction);
                    adapter.notifyDataSetChanged();
                    scrollToPosition(0, true);
                }
        	}
        	updateEmptyView(true);
        	
        	// The listener learns whether the page is empty, for example to swap in other content.
        	if(listener != null)
        		listener.setContentVisible(articlesOrAction.isEmpty());
        	
        }
    }

	@Override
	public void onRightClick() {
		// The empty view's right action starts a network refresh without showing the cached list
		// first.
		startRefresh(false);
	}

	@Override
	public void onLeftClick() {
		// The left action passes the first item's key to the listener as a message with 0.
		if(listener != null)
			listener.showMessage(adapter.getFirstItemKey(), 0);
	}
	
}
