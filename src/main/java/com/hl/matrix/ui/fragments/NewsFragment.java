/*
 * Shows one article in a WebView with a title bar, a bottom action bar, a loading panel and a
 * network-error panel. onCreateView reads the arguments and takes the summary from the news cache,
 * then builds the views and calls loadIfVisible. That call loads a cached article straight away,
 * or fetches it through articleApi; ArticleResponseHandler passes the reply to onArticleLoaded or
 * onArticleLoadFailed, which switch panels through setLoadState. NewsWebViewClient moves state
 * through LOADING_PAGE and LOADED_PAGE, serves images from cache or a placeholder, and sends links
 * to BrowserActivity. Reading settings are pushed into the page by calling named JavaScript
 * functions.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.callback.LifecycleCallback;
import com.hl.matrix.core.callback.PlayerControlCallback;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.activities.BrowserActivity;
import com.hl.matrix.ui.widgets.ArticleMorePopupWindow;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.BitmapRenderer;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.apache.http.Header;

/**
 * Takes callbacks from four interfaces and from the JavaScript bridge. It registers with
 * BroadcastReceiverProxy in onCreate and unregisters in onDestroy, so each registration is paired
 * with a removal.
 */
public class NewsFragment extends BaseFragment implements PlayerControlCallback, LifecycleCallback, ItemCallback, NewsJsObject.WebViewStateListener {

	private static int lastWidth = 0;
	/**
	 * Static, so every instance shares it. onContentWidthChanged sets it and
	 * createPlaceholderImage reads it. It stays 0 until the page first reports its width.
	 */
	private static int maxImageWidth = 0;

	/**
	 * Forwards page start and finish to the fragment only while the fragment is still added, so
	 * late callbacks after a detach are dropped.
	 */
	private class NewsWebViewClient extends WebViewClient {
		private WeakReference<NewsFragment> fragmentRef;

		/**
		 * Every navigation is opened in BrowserActivity, with the URL passed as url_extra.
		 * Returning true, even when view is null, means the WebView itself never follows a link.
		 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		 * context.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view != null) {
				Intent gotoUrlIntent = new Intent(
						MatrixApplication.instance.getApplicationContext(),
						BrowserActivity.class);

				gotoUrlIntent.putExtra("url_extra", url);
				gotoUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				MatrixApplication.instance.startActivity(gotoUrlIntent);
			}
			return true;
		}

		/**
		 * Image requests are served first from the disk cache, then from an in-memory bitmap. On a
		 * miss the WebView fetches the image itself, unless the image mode asks for a tap-to-load
		 * placeholder. All other URLs get the default handling. The WebView calls this method on a
		 * background thread.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			InputStream is = null;
			WebResourceResponse response = null;

			if (ImageUtils.isImageUrl(url)) {
				String mediaId = ImageUtils.stripImageSuffix(url);
				try {
					// An empty path means the image is not on disk, so the in-memory bitmap lookup
					// below is tried instead.
					String diskImageFilePath = MatrixApplication.instance.newsCache.resolveImagePath(mediaId);
					if (!diskImageFilePath.isEmpty()) {
						DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
						File imageFile = diskCache.get(diskImageFilePath);
						File targetFile = imageFile.getAbsoluteFile();
						if (targetFile.exists()) {
							is = new FileInputStream(targetFile);
							response = new WebResourceResponse("image/png", "UTF-8", is);
						}
					} else {
						Bitmap bitmap = MatrixApplication.instance.newsCache.getBitmap(mediaId, true);
						if (bitmap != null) {
							is = ImageUtils.toPngStream(bitmap);
							if (is != null) {
								response = new WebResourceResponse("image/png", "UTF-8", is);
							}
						}
					}
				} catch (IOException e) {
				}

				// Still null means neither cache could supply the image.
				if (response == null) {

					if (!CommonUtils.hasActiveNetwork(MatrixApplication.instance.getApplicationContext())) {
						// 没有网络，交给Webview来处理
						return super.shouldInterceptRequest(view, url);
					}

					// 根据用户设置决定是否自动加载图片
					boolean loadImage;

					// Only mode 2 holds images back. Any other value, for example 0 or 1, lets the
					// WebView download the image.
					switch (MatrixApplication.instance.settings.getImageMode()) {
						case 2: // 不自动加载，显示点击加载的占位图
							loadImage = false;
							break;
						default:
							loadImage = true;
							break;
					}

					if (loadImage) {
						// 自动加载图片，交给Webview来处理
						return super.shouldInterceptRequest(view, url);
					}

					String messageText = app.getString(R.string.click_load_image);
					is = createPlaceholderImage(mediaId, messageText);

					if (is != null) {
						response = new WebResourceResponse("image/png", "UTF-8", is);
						// The set holds the ids that are showing the placeholder. isImageLoaded
						// reports on it, and onImageClicked removes the id before it asks the page
						// to reload that image.
						loadedImages.add(mediaId);
					}
				}

				// Reached when placeholder creation returned null, so the WebView gets the default
				// response.
				if (response == null) {
					response = super.shouldInterceptRequest(view, url);
				}
			} else {
				response = super.shouldInterceptRequest(view, url);
			}

			return response;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			NewsFragment fragment = fragmentRef.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.onPageStarted2(view, url, bitmap);
			}
			super.onPageStarted(view, url, bitmap);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			NewsFragment fragment = fragmentRef.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.onPageFinished2(view, url);
			}
		}
	}

	/**
	 * Static and holding only a weak reference, so a pending request does not keep the fragment
	 * reachable. Replies are dropped once the fragment is gone or detached.
	 */
	private static class ArticleResponseHandler extends AsyncHttpResponseHandler {
		private WeakReference<NewsFragment> fragmentRef;

		@Override
		public void onSuccess(final int i, final Header[] headers, final byte[] bytes) {
			NewsFragment fragment = fragmentRef.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.onArticleLoaded(i, headers, bytes);
			}
		}

		@Override
		public void onFailure(final int i, final Header[] headers, final byte[] bytes, final Throwable throwable) {
			NewsFragment fragment = fragmentRef.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.onArticleLoadFailed(i, headers, bytes, throwable);
			}
		}
	}

	/**
	 * Waits 400 ms on a pool thread, then resizes the content and marks the article read on the UI
	 * thread. A page the user leaves within that window is therefore not marked read.
	 */
	private class DelayTask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(final Integer... intervals) {
			try {
				// An interrupted sleep still returns true. The isCancelled check below is what
				// stops the follow-up work.
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			onDelayFinished(result);
		}

		protected void onDelayFinished(Boolean result) {
			super.onPostExecute(result);
			// cancel(true) in onDestroyView can race with completion, so the task checks again
			// here before touching the WebView.
			if (isCancelled()) {
				return;
			}

			resizeWebContent();
			markAsRead();
		}
	}

	/**
	 * LOADING, LOADED_SUCCESS, NO_NETWORK and NETWORK_CONNECT_FAILED go through setLoadState,
	 * which also swaps the visible panels. LOADING_PAGE and LOADED_PAGE are set directly by the
	 * page callbacks and change no views.
	 */
	enum LoadState {
		INIT_STATE,
		LOADING,
		LOADED_SUCCESS,
		LOADING_PAGE,
		LOADED_PAGE,
		NO_NETWORK,
		NETWORK_CONNECT_FAILED
	}

	/**
	 * Bundled page that is loaded instead of summary.url while the news cache still lists pending
	 * images for the article.
	 */
	final private String indexUrl = "file:///android_asset/www/index.html";

	MatrixApplication app;
	View rootView;
	NewsSummary summary;
	ArticleMorePopupWindow morePopup;

	private LinearLayout loadingLayout;
	private LinearLayout webViewContainer;
	private Button checkNetworkButton;
	private Button refreshButton;

	private TextView siteTitleView;
	private TextView seeSiteView;

	private View networkErrorLayout;
	private RelativeLayout webViewLayout;
	private TextView errorInfo;

	private LinearLayout titleBar;
	LinearLayout bottomBar;
	IconFontTextView exitFullscreenButton;

	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;

	WebView webView;
	String newsId = "";  // 当前的NewsID
	public NewsJsObject jsObject = new NewsJsObject();

	/**
	 * Taken from the arguments. The value 3 hides the "see site" link in updateSiteTitle.
	 */
	private int fromKey = 0;
	/**
	 * Only the most recent task is kept here, and that is the one onDestroyView cancels.
	 */
	private DelayTask delayTask; //用于markAsRead的延迟

	private LoadState state = LoadState.INIT_STATE;
	List<String> pendingUrls = new ArrayList<String>();
	private Set<String> loadedImages = new HashSet<>();

	private Map<Integer, PipedOutputStream> pipeStreams = new HashMap<Integer, PipedOutputStream>();

	/**
	 * The argument keys must match the ones read back in onCreateView.
	 */
	public static NewsFragment newInstance(final int fromKey, final String newsId) {
		final NewsFragment fragment = new NewsFragment();

		Bundle args = new Bundle();
		args.putInt("from_key", fromKey);
		args.putString("newsid_key", newsId);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Does nothing until the view exists. When visible, a page that has already loaded is resumed
	 * and the read timer restarted; otherwise the article is loaded if no page load is in progress
	 * or finished. When hidden, the article is preloaded only on WiFi.
	 */
	@Override
	protected void loadIfVisible() { //初始化内容
		if (!isViewCreated()) {
			return;
		}
		if (userVisible) {  // fragment已经可见
			if (isPageLoaded()) {  // 网页内容已加载完成
				resumeWebView();  // 恢复WebView显示状态
				startDelayTask(); // 重新开始延迟markAsRead任务
			} else if (canLoadArticle()) { // 网页内容还未被加载过
				loadArticle();
			}
		} else {  // fragment不可见
			// 如果设备已经连接到了WIFI，则隐式加载文章
			if (CommonUtils.isWifiConnected(getContext())) {
				loadArticle();
			}
		}
	}

	@Override
	protected void onBecameHidden() {
		pauseWebView();
	}

	/**
	 * Calls reSizeContent, which the loaded page must define.
	 */
	private void resizeWebContent() {  //调整显示的内容大小
		if (webView != null) {
			webView.loadUrl("javascript:reSizeContent()");
		}
	}

	/**
	 * Checks visibility when the delay ends rather than when it starts, so only an article still
	 * on screen is marked read.
	 */
	public void markAsRead() {
		if (app != null && userVisible) {  // 仅对可见用户已读
			app.newsCache.markRead(newsId, true);
		}
	}

	public boolean isPageLoaded() {
		return state == LoadState.LOADED_PAGE;
	}

	/**
	 * True for INIT_STATE, LOADING, LOADED_SUCCESS and both error states. fetchArticle guards
	 * separately against starting a second request while one is LOADING.
	 */
	public boolean canLoadArticle() {
		return state != LoadState.LOADING_PAGE && state != LoadState.LOADED_PAGE;
	}

	public boolean isViewCreated() {
		return rootView != null;
	}

	/**
	 * Also stops any load in progress, so a hidden page stops fetching.
	 */
	public void pauseWebView() {
		if (webView != null) {
			webView.onPause();
			webView.stopLoading();
		}
	}

	public void resumeWebView() {
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onPause() {
		pauseWebView();
		super.onPause();
	}

	@Override
	public void onResume() {
		resumeWebView();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		BroadcastReceiverProxy.removeLoginListener(this);
		BroadcastReceiverProxy.removeSubscribeListener(this);
		BroadcastReceiverProxy.removeDisplayListener(this);

		// Detaches the WebView from its parent before destroying it. Clearing the field then makes
		// later null checks skip it.
		webViewContainer.removeAllViews();

		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		// Close failures are ignored so that every stream gets a close attempt before the map is
		// cleared.
		for (Map.Entry<Integer, PipedOutputStream> entry : pipeStreams.entrySet()) {
			PipedOutputStream stream = entry.getValue();
			try {
				stream.close();
			} catch (final Exception e) {
			}
		}
		pipeStreams.clear();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BroadcastReceiverProxy.addLoginListener(this);
		BroadcastReceiverProxy.addSubscribeListener(this);
		BroadcastReceiverProxy.addDisplayListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops a pending read mark from resizing a WebView whose view hierarchy is gone.
		if (delayTask != null) {
			delayTask.cancel(true);
		}
	}

	/**
	 * Order matters here. app must be set before any init call; summary must exist before
	 * initTitleBar reads siteTitle; initTitleBar must run before initBottomBar uses titleBar. The
	 * WebView must be ready before loadIfVisible can load into it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			fromKey = args.getInt("from_key");
			newsId = args.getString("newsid_key");
		}

		app = MatrixApplication.instance;

		rootView = inflater.inflate(R.layout.news, null, false);

		summary = app.newsCache.getSummary(newsId);
		// The fallback summary carries only _id, so the title code and the parser path always have
		// an object to work with.
		if (summary == null) {
			summary = new NewsSummary();
			summary._id = newsId;
		}

		initAnimations();

		initLoadingView();
		initNetworkErrorViews();
		initTitleBar();
		initWebView();
		initBottomBar();

		// Resetting state lets a recreated view load its page again, even if an earlier view had
		// reached LOADED_PAGE.
		state = LoadState.INIT_STATE;

		//显示初始化内容
		loadIfVisible();

		return rootView;
	}

	private void startDelayTask() {
		if (app != null) {
			delayTask = new DelayTask();
			// Runs on the thread pool executor, so the 400 ms sleep is not queued behind other
			// AsyncTasks on the default serial executor.
			delayTask.executeOnExecutor(DelayTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initLoadingView() {
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
	}

	/**
	 * The error panel offers a check-network button that opens settings and a refresh button that
	 * reloads. setLoadState decides which of them is shown.
	 */
	private void initNetworkErrorViews() {
		networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
		checkNetworkButton = (Button) networkErrorLayout.findViewById(R.id.check_network_btn);
		checkNetworkButton.setOnClickListener(new SettingsClickListener(this));
		refreshButton = (Button) networkErrorLayout.findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		errorInfo = (TextView) rootView.findViewById(R.id.error_info);
	}

	/**
	 * The show animation slides the bar up from one own height below into place. The hide
	 * animation does the reverse. Both take 300 ms, and only the show animation has an end
	 * listener.
	 */
	private void initAnimations() {
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		showAnimation.setDuration(300);
		showAnimation.setAnimationListener(new AnimationEndListener(this));

		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		hideAnimation.setDuration(300);
	}

	private void initTitleBar() {
		this.titleBar = (LinearLayout) rootView.findViewById(R.id.article_titlebar);

		if (Build.VERSION.SDK_INT >= 19) {
			// Android 4.4及以上，给titlebar顶部留出状态栏的高度
			this.titleBar.setPadding(0, getDefaultGroupType(), 0, 0);
		}
		this.titleBar.setOnClickListener(new TitleClickListener(this));

		TextView backButton = (TextView) rootView.findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener2(this));

		siteTitleView = (TextView) rootView.findViewById(R.id.site_title);
		seeSiteView = (TextView) rootView.findViewById(R.id.see_site);
		seeSiteView.setOnClickListener(new OpenSiteClickListener(this));

		updateSiteTitle();
	}

	/**
	 * With fromKey 3 the link is always hidden. Otherwise an empty siteUrl hides it, and any other
	 * siteUrl shows it.
	 */
	private void updateSiteTitle() {
		siteTitleView.setText(summary.siteTitle);

		if (fromKey == 3) {  // 来源为3时不显示查看站点
			seeSiteView.setVisibility(View.GONE);
		} else if (summary.siteUrl.isEmpty()) {
			seeSiteView.setVisibility(View.GONE);
		} else {
			seeSiteView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReset() {
		updateSeeSiteVisibility();
	}

	@Override
	public void onItemUpdated(final int groupType, final boolean isAllItems) {
		updateSeeSiteVisibility();
	}

	@Override
	public void onItemEnabled(final int groupType, final boolean isEnabled) {
	}

	@Override
	public void onResume2() {
		updateSeeSiteVisibility();
	}

	@Override
	public void onDestroy2() {
	}

	/**
	 * Decides from siteUrl alone. The fromKey rule is applied only in updateSiteTitle.
	 */
	private void updateSeeSiteVisibility() {
		if (app != null) {  // 根据站点状态决定是否显示查看站点
			if (summary.siteUrl.isEmpty()) {
				seeSiteView.setVisibility(View.GONE);
			} else {
				seeSiteView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * JavaScript must be enabled because the fragment drives the page through javascript: URLs and
	 * exposes jsObject to it as "adapter". The client gets only a weak reference to the fragment.
	 */
	private void initWebView() {

		webViewLayout = (RelativeLayout) rootView.findViewById(R.id.webview_layout);
		webViewContainer = (LinearLayout) rootView.findViewById(R.id.webview_linearLayout);
		webView = (WebView) rootView.findViewById(R.id.news_webview);

		if (webView != null) {

			// Resumes the WebView straight away; pauseWebView pauses it again when the fragment is
			// hidden or paused.
			webView.onResume();

			WebSettings webSettings = webView.getSettings();
			String cacheDirPath = FileUtils.getExternalCacheDir(app.getApplicationContext());
			webSettings.setJavaScriptEnabled(true);  //支持javascript
			webSettings.setSupportZoom(false);  //不支持缩放
			webSettings.setDomStorageEnabled(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(cacheDirPath);
			webSettings.setAllowFileAccess(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setLoadWithOverviewMode(false);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setPluginState(WebSettings.PluginState.ON);

			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			jsObject.setOnWebViewStateChangeListen(this);
			jsObject.setApplication(app);
			jsObject.setNewsID(newsId);

			webView.addJavascriptInterface(jsObject, "adapter");

			NewsWebViewClient client = new NewsWebViewClient();
			client.fragmentRef = new WeakReference<NewsFragment>(this);
			webView.setWebViewClient(client);

			webView.setWebChromeClient(new WebChromeClient());
			webView.setOnKeyListener(new WebBackKeyListener(this));
		}
	}

	/**
	 * Relies on titleBar from initTitleBar. It sets up the initial bar layout without animation,
	 * which needs bottomBar and exitFullscreenButton to be assigned before that final call.
	 */
	private void initBottomBar() {
		IconFontTextView favoriteButton = (IconFontTextView) rootView.findViewById(R.id.favorite_btn);
		updateFavoriteView();
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));

		IconFontTextView shareButton = (IconFontTextView) rootView.findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new ShareClickListener(this));

		updateLikeView();
		LinearLayout likeLayout = (LinearLayout) rootView.findViewById(R.id.like_layout);
		likeLayout.setOnClickListener(new LikeClickListener(this));

		IconFontTextView moreButton = (IconFontTextView) rootView.findViewById(R.id.more_btn);
		moreButton.setOnClickListener(new MoreClickListener(this));

		bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom_titlebar);

		exitFullscreenButton = (IconFontTextView) rootView.findViewById(R.id.exit_fullscreen);
		exitFullscreenButton.setOnClickListener(new ExitFullscreenClickListener(this));

		updateFullscreenUi(false);
	}

	/**
	 * Works on a copy, so the appended "new group" entry never enters the account manager's list.
	 * That entry is recognised by its marker _id. itemNames is index-aligned with the list, and a
	 * null item leaves its name null.
	 */
	final void showFavoriteGroupDialog() {
		List<FavoriteGroupItem> favoriteGroupItemList = app.accountManager.getFavoriteGroups();
		List<FavoriteGroupItem> favoriteGroupItems = new ArrayList<FavoriteGroupItem>(favoriteGroupItemList);

		FavoriteGroupItem addNewGroupItem = new FavoriteGroupItem();
		addNewGroupItem._id = "211c3e68-5ffd-4134-bea9-7d6dbd4a5af0"; // 用于标记最后添加的新建分组这一项
		addNewGroupItem.title = app.getString(R.string.new_favorite_group_title);
		favoriteGroupItems.add(addNewGroupItem);

		String[] itemNames = new String[favoriteGroupItems.size()];
		for (int i = 0; i < favoriteGroupItems.size(); i++) {
			FavoriteGroupItem item = favoriteGroupItems.get(i);
			if (item != null) {
				itemNames[i] = item.title;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MatrixApplication.displayMode);
		builder.setTitle(R.string.select_favorite_group)
				.setNegativeButton(R.string.unknow_favorite_group, new UnknownGroupFavoriteListener(this))
				.setItems(itemNames, new FavoriteGroupSelectListener(this, favoriteGroupItems));

		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * The positive button is created with no listener and replaced after show(), because buttons
	 * only exist after show(). Replacing the listener keeps the dialog open until
	 * CreateGroupClickListener closes it. The keyboard is shown 200 ms later from a Timer thread.
	 */
	final void showNewGroupDialog() {
		ColorRelativeLayout linearLayout = (ColorRelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.edit_layout, null);
		final EditText nameEdit = (EditText) linearLayout.findViewById(R.id.group_name_edit);
		nameEdit.setHint(R.string.input_group_name);
		final InputMethodManager inputMgr =
				(InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MatrixApplication.displayMode);

		builder.setNegativeButton(app.getText(R.string.dlg_cancel_text),
				new HideKeyboardClickListener2(this, inputMgr, nameEdit));
		builder.setPositiveButton(R.string.dlg_ok_text, null);

		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(R.string.new_group);
		alertDialog.setView(linearLayout);

		alertDialog.setCanceledOnTouchOutside(true);

		alertDialog.show();

		Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		cancelButton.setOnClickListener(
				new HideKeyboardDialogClickListener(
						this,
						inputMgr,
						nameEdit,
						alertDialog
				)
		);

		Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		okButton.setOnClickListener(
				new CreateGroupClickListener(
						this,
						nameEdit,
						inputMgr,
						alertDialog
				)
		);

		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask2(this, inputMgr, nameEdit), 200);
	}

	/**
	 * Fullscreen hides both bars and shows the exit button. When leaving fullscreen, the animation
	 * is played only on the bottom bar, and only when requested.
	 */
	private void updateFullscreenUi(boolean animation) {
		if (app.settings.isFullscreen()) {
			titleBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			exitFullscreenButton.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
			// Made visible first in both cases: an animation does not run on a GONE view.
			bottomBar.setVisibility(View.VISIBLE);
			if (animation) {
				bottomBar.startAnimation(showAnimation);
			}
			exitFullscreenButton.setVisibility(View.GONE);
		}
	}

	private void adjustLineSpacing2() {
		// The integer step from settings is put into the call, for example step 2 gives
		// adjustLineSpacing(2).
		String logStatement = String.format("javascript:adjustLineSpacing(%d)", app.settings.getArticleLineSpacingStep());
		webView.loadUrl(logStatement);
	}

	private void adjustFontSize2() {
		String script = String.format("javascript:adjustFontSize(%d)", app.settings.getArticleFontSizeStep());
		webView.loadUrl(script);
	}

	private void adjustFontFamily2() {
		// The family name is placed inside double quotes as a JavaScript string argument.
		String script = String.format("javascript:adjustFontFamily(\"%s\")", app.settings.getArticleFontFamily());
		webView.loadUrl(script);
	}

	final void updateLikeView() {
		IconFontTextView likeButton = (IconFontTextView) rootView.findViewById(R.id.like_btn);
		ColorTextView likeCountView = (ColorTextView) rootView.findViewById(R.id.like_count);

		// Rereads the cached summary and overwrites the field, so after this call summary can be
		// null. A count of 0 or a missing summary shows empty text.
		summary = app.newsCache.getSummary(newsId);
		if (summary != null && summary.likeCount > 0) {
			likeCountView.setText(String.format("%d", summary.likeCount));
		} else {
			likeCountView.setText("");
		}

		if (summary != null && summary.isLike) {
			likeButton.setText(R.string.liked_icon);
			likeButton.setTextColor(app.getThemeColor(R.attr.done_icon_color));
			likeCountView.setTextColor(app.getThemeColor(R.attr.done_icon_color));
		} else {
			likeButton.setText(R.string.like_icon);
			likeButton.setTextColor(app.getThemeColor(R.attr.normal_text_color));
			likeCountView.setTextColor(app.getThemeColor(R.attr.normal_text_color));
		}
	}

	final void updateFavoriteView() {
		IconFontTextView favoriteButton = (IconFontTextView) rootView.findViewById(R.id.favorite_btn);
		// Uses a local copy, so unlike updateLikeView it leaves the summary field untouched.
		NewsSummary newsSummary = app.newsCache.getSummary(newsId);
		if (newsSummary != null && newsSummary.isFavorite) {
			favoriteButton.setText(R.string.favorited_icon);
			favoriteButton.setTextColor(app.getThemeColor(R.attr.done_icon_color));
		} else {
			favoriteButton.setText(R.string.favorite_icon);
			favoriteButton.setTextColor(app.getThemeColor(R.attr.normal_text_color));
		}
	}

	public void loadArticle() {
		if (app != null && webView != null) {

			// Counts as cached only when both the article file path and the summary are in the
			// caches. Otherwise it fetches from the network.
			boolean cached = app.articleFileCache.hasCachedPath(newsId) && app.newsCache.hasSummary(newsId);

			if (cached) {

				if (app.newsCache.getPendingImages(newsId).isEmpty()) {
					webView.loadUrl(summary.url);
				} else {
					webView.loadUrl(indexUrl);
				}

			} else {

				fetchArticle(newsId);

			}
		}
	}

	/**
	 * Repeated calls while LOADING are ignored, so only one request is in flight. Setting LOADING
	 * first shows the loading panel. The parameter hides the newsId field.
	 */
	void fetchArticle(String newsId) {
		if (state != LoadState.LOADING && app != null) {
			setLoadState(LoadState.LOADING);

			ArticleResponseHandler handler = new ArticleResponseHandler();
			handler.fragmentRef = new WeakReference<NewsFragment>(this);

			app.articleApi.getContent(
					app.getApplicationContext(),
					newsId,
					null,
					null,
					handler
			);
		}
	}

	/**
	 * LOADED_SUCCESS is set before parsing, so the WebView panel is shown even when parsing fails.
	 * A null body changes nothing else. The parsed summary replaces the field and is saved under
	 * the current user id. The page is loaded only while visible; a hidden preload stops after
	 * storing the data.
	 */
	public void onArticleLoaded(int statusCode, Header[] headers, byte[] body) {
		if (app != null) {
			setLoadState(LoadState.LOADED_SUCCESS);
			if (body != null) {
				// Decoded with the platform default charset.
				String text = new String(body);
				summary = app.articleParser.parseSummary(text, null);
				if (summary != null) {
					app.dbHelper.updateNewsSummary(summary, app.accountManager.getUserId());

					updateSiteTitle();

					if (userVisible && webView != null) {
						if (app.newsCache.getPendingImages(newsId).isEmpty()) {
							webView.loadUrl(summary.url);
						} else {
							webView.loadUrl(indexUrl);
						}
					}
				} else {
					Toast.makeText(app.getApplicationContext(), R.string.parse_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * With no app the generic failure panel is used. Otherwise the failure is passed to articleApi
	 * first, and connectivity decides between NO_NETWORK, which also offers the settings button,
	 * and NETWORK_CONNECT_FAILED.
	 */
	public void onArticleLoadFailed(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (app == null) {
			setLoadState(LoadState.NETWORK_CONNECT_FAILED);
		} else {
			app.articleApi.onRequestFailure(statusCode, headers, body, error);
			if (CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
				setLoadState(LoadState.NETWORK_CONNECT_FAILED);
			} else {
				setLoadState(LoadState.NO_NETWORK);
			}
		}
	}

	/**
	 * Width is always 360 and height defaults to 160. A known image narrower than maxImageWidth
	 * keeps its own height; a wider one is scaled, for example maxImageWidth 720 with a 1440x900
	 * image gives 720*900/1440 = 450. While maxImageWidth is still 0, any known image takes the
	 * scaled branch and the height comes out as 0.
	 */
	private static InputStream createPlaceholderImage(String mediaId, String text) {
		InputStream is;
		ImageItem imageItem = MatrixApplication.instance.newsCache.getImage(mediaId);

		int placeHolderWidth = 360;
		int placeHolderHeight = 160;
		if (imageItem != null && imageItem.height > 0 && imageItem.width > 0) {
			if (imageItem.width < maxImageWidth) {
				placeHolderHeight = imageItem.height;
			} else {
				placeHolderHeight = maxImageWidth * imageItem.height / imageItem.width;
			}
		}

		int textSize = 16;

		Bitmap bitmap = BitmapRenderer.createTextBitmap(
				text,
				textSize,
				placeHolderWidth,
				placeHolderHeight,
				0,
				MatrixApplication.instance.getResources().getColor(R.color.no_image_hold_color),
				MatrixApplication.instance.getResources().getColor(R.color.no_image_hold_text_color)
		);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		is = new ByteArrayInputStream(out.toByteArray());

		return is;
	}

	/**
	 * Entering LOADING_PAGE makes canLoadArticle false. The read timer starts only for a visible
	 * fragment; a preloaded page starts it later through loadIfVisible.
	 */
	public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
		state = LoadState.LOADING_PAGE;
		if (userVisible) {
			startDelayTask();
		}
	}

	/**
	 * Calls onPageFinished, which the loaded page must define.
	 */
	public void onPageFinished2(WebView webView, String url) {
		state = LoadState.LOADED_PAGE;

		if (this.webView != null) {
			this.webView.loadUrl("javascript:onPageFinished()");
		}
	}

	/**
	 * The state is stored even for values with no case, such as INIT_STATE, LOADING_PAGE and
	 * LOADED_PAGE; for those the panels stay as they were. The two error states differ only in
	 * their message and the settings button.
	 */
	public void setLoadState(LoadState state) {
		this.state = state;
		switch (state) {
			case LOADING:
				networkErrorLayout.setVisibility(View.GONE);
				webViewLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				break;

			case LOADED_SUCCESS:
				networkErrorLayout.setVisibility(View.GONE);
				webViewLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				break;

			case NO_NETWORK:
				errorInfo.setText(R.string.no_network);
				checkNetworkButton.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
				networkErrorLayout.setVisibility(View.VISIBLE);
				webViewLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				break;

			case NETWORK_CONNECT_FAILED:
				errorInfo.setText(R.string.network_connect_failed);
				checkNetworkButton.setVisibility(View.GONE);
				refreshButton.setVisibility(View.VISIBLE);
				networkErrorLayout.setVisibility(View.VISIBLE);
				webViewLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Starts a new task for every scroll change the page reports.
	 */
	@Override
	public void onScrollingChanged(boolean isUp) {
		if (titleBar != null) {
			new ToolbarAnimTask(this, isUp).execute();
		}
	}

	@Override
	public void onContentWidthChanged(int pxWidth) {
		maxImageWidth = pxWidth;
	}

	/**
	 * Only flips the setting and broadcasts the matching action. The bars here are updated through
	 * onPause2 and onStop2, not directly.
	 */
	@Override
	public void onSwitchFullScreen2() {
		// 切换全屏状态
		if (app.settings.isFullscreen()) {
			app.settings.setFullscreen(false);

			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.exit.fullscreen");
			app.sendBroadcast(intent);
		} else {
			app.settings.setFullscreen(true);

			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.entry.fullscreen");
			app.sendBroadcast(intent);
		}
	}

	/**
	 * True while the image shows the tap-to-load placeholder.
	 */
	@Override
	public boolean isImageLoaded(String imageId) {
		return loadedImages.contains(imageId);
	}

	/**
	 * index identifies the image inside the page for reLoadImage. Removing the id first means
	 * isImageLoaded reports false once the image reloads.
	 */
	@Override
	public void onImageClicked(int index, String imageId) {

		if (webView != null) {

			loadedImages.remove(imageId);

			String logStatement = String.format("javascript:reLoadImage(%d)", index);
			webView.loadUrl(logStatement);
		}

	}

	/**
	 * Sets the window fullscreen flag, then updates the bars with animation according to the saved
	 * setting.
	 */
	@Override
	public void onPause2() {
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		updateFullscreenUi(true);
	}

	/**
	 * Clears FLAG_FULLSCREEN by editing the window attributes, clears FLAG_LAYOUT_NO_LIMITS, and
	 * then refreshes the bars with animation.
	 */
	@Override
	public void onStop2() {
		WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().setAttributes(attrs);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		updateFullscreenUi(true);
	}

	@Override
	public void onNext() {
		adjustLineSpacing2();
	}

	@Override
	public void onPlay() {
		adjustFontSize2();
		adjustLineSpacing2();
	}

	/**
	 * Applies the font family, and when isPlaying is true also reloads the page.
	 */
	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		adjustFontFamily2();
		if (isPlaying) {
			webView.reload();
		}
	}

	/**
	 * Chooses the page's night or daylight function by comparing the current theme with
	 * NightThemeForCustomTitle; any other theme counts as daylight.
	 */
	@Override
	public void onLoad() {
		super.onLoad();

		if (app.getCurrentTheme() == R.style.NightThemeForCustomTitle) {
			webView.loadUrl("javascript:changeNightMode()");
		} else {
			webView.loadUrl("javascript:changeDaylightMode()");
		}
	}
}
