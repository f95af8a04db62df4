/*
 * Hosts the bottom tab bar and swaps one fragment per tab and sub page into the content area.
 * Launches through onCreate or onNewIntent read intent extras to pick the article list to open;
 * otherwise the saved tab, login state and startup setting decide. selectTab stores the chosen sub
 * page, fetches or creates the fragment via createFragment, shows it with switchFragment and
 * restyles the tabs with selectTabStyle, and showArticleList sends article list requests through
 * that same path. The activity also reacts to network and subscription events by resyncing data,
 * finishes a pending shared site, and hides the tab bar while loading when auto hide is on.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.model.ApiUrls;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.api.UserApi;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.app.MatrixService;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.callback.ListCallback;
import com.hl.matrix.core.callback.ResultCallback;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine.DisplayState;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.fragments.DiscoveryFragment;
import com.hl.matrix.ui.fragments.FavoriteDiscoveryFragment;
import com.hl.matrix.ui.fragments.FollowArticleListFragment;
import com.hl.matrix.ui.fragments.MyArticleFragment;
import com.hl.matrix.ui.fragments.MyFavoriteFragment;
import com.hl.matrix.ui.fragments.PersonFragment;
import com.hl.matrix.ui.fragments.RecommendedArticlePageFragment;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.ActivityRegistry;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loveplusplus.update.UpdateChecker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Registered in onCreate as the network ResultCallback and subscription ItemCallback, and handed
 * to several fragments through setPageListener and newInstance, so the ViewStateCallback methods
 * below are driven by those fragments.
 */
public class MainTabActivity extends BaseActivity2
        implements ViewStateCallback, ResultCallback, ItemCallback {

    /**
     * Last requested tab bar state; it starts true and setTabBarVisible acts only when a request
     * differs from it.
     */
    private boolean tabBarVisible = true;

    /**
     * -1 means no tab is selected yet; selectTab compares against it to skip reselecting the
     * current tab, and onDestroy resets it.
     */
    int currentTabId = -1;
    // Last selected sub page of each tab
    private Map<Integer, Integer> tabSelections = new HashMap<Integer, Integer>();

    /**
     * Fragment currently shown in R.id.content; switchFragment hides it before showing or adding
     * the next one.
     */
    private android.support.v4.app.Fragment currentFragment;
    FragmentManager fragmentManager;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * One-shot flag set by showArticleList and cleared by the next switchFragment that actually
     * builds a transaction.
     */
    private boolean animateNextSwitch = false;

    /**
     * Both tab bar animations are built once in initAnimations and reused by every
     * setTabBarVisible call.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Set once fetchSiteInfo has been called, so handleSharedSite asks for site details at most
     * once per activity instance.
     */
    boolean siteRequested = false;
    /**
     * Article id from an app_from_browser_article launch; onStart opens it and then resets it to
     * empty.
     */
    private String pendingArticleId = "";
    private String openType = "";
    /**
     * List selection given to a newly created MyArticleFragment; it is filled from intent extras,
     * saved settings or the startup mode before the first selectTab.
     */
    private DisplayState displayState = new DisplayState();

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cannot be used before that call.
     */
    @Bind(R.id.tab_layout)
    LinearLayout tabLayout;
    @Bind(R.id.my_article_icon)
    IconFontTextView myArticleIconView;
    @Bind(R.id.my_article_text)
    ColorTextView myArticleTextView;
    @Bind(R.id.unread_count_view)
    ColorTextView unreadTextView;
    @Bind(R.id.my_article_tab)
    View myArticleView;
    @Bind(R.id.recommend_icon)
    IconFontTextView recommendIconView;
    @Bind(R.id.recommend_text)
    ColorTextView recommendTextView;
    @Bind(R.id.recommend_tab)
    View recommendView;
    @Bind(R.id.person_icon)
    IconFontTextView personIconView;
    @Bind(R.id.person_text)
    ColorTextView personTextView;
    @Bind(R.id.favorite_icon)
    IconFontTextView favoriteIconView;
    @Bind(R.id.favorite_text)
    ColorTextView favoriteTextView;
    @Bind(R.id.discovery_icon)
    IconFontTextView discoveryIconView;
    @Bind(R.id.discovery_text)
    ColorTextView discoveryTextView;

    /**
     * Each tab handler passes sub page 0, so selectTab reopens whichever sub page that tab showed
     * last.
     */
    @OnClick(R.id.my_article_tab)
    void OnArticleTabClick() {
        selectTab(R.id.my_article_tab, 0);
    }

    @OnClick(R.id.favorite_tab)
    void OnFavoriteTabClick() {
        selectTab(R.id.favorite_tab, 0);
    }

    @OnClick(R.id.discovery_tab)
    void OnDiscoveryTabClick() {
        selectTab(R.id.discovery_tab, 0);
    }

    @OnClick(R.id.person_tab)
    void OnPersonTabClick() {
        selectTab(R.id.person_tab, 0);
    }

    /**
     * All five tabs are first reset to the normal icon and color, so only the chosen tab ends up
     * highlighted; an id matching no tab leaves every tab normal.
     */
    private void selectTabStyle(int id) {
        myArticleIconView.setText(R.string.my_article_icon);
        myArticleIconView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);
        myArticleTextView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);

        recommendIconView.setText(R.string.recommend_icon);
        recommendIconView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);
        recommendTextView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);

        favoriteIconView.setText(R.string.favorite_tab_icon);
        favoriteIconView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);
        favoriteTextView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);

        discoveryIconView.setText(R.string.discovery_icon);
        discoveryIconView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);
        discoveryTextView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);

        personIconView.setText(R.string.person_icon);
        personIconView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);
        personTextView.setTextColorAttr(getTheme(), R.attr.tab_text_normal);

        switch (id) {
            case R.id.my_article_tab:
                myArticleIconView.setText(R.string.my_article_select_icon);
                myArticleIconView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                myArticleTextView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                break;
            case R.id.recommend_tab:
                recommendIconView.setText(R.string.recommend_select_icon);
                recommendIconView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                recommendTextView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                break;
            case R.id.favorite_tab:
                favoriteIconView.setText(R.string.favorite_tab_select_icon);
                favoriteIconView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                favoriteTextView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                break;
            case R.id.discovery_tab:
                discoveryIconView.setText(R.string.discovery_select_icon);
                discoveryIconView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                discoveryTextView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                break;
            case R.id.person_tab:
                personIconView.setText(R.string.person_select_icon);
                personIconView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                personTextView.setTextColorAttr(getTheme(), R.attr.tab_text_selector);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentTabId is stored under tab_id so that onCreate can reopen the same tab after the
        // activity is recreated.
        outState.putInt("tab_id", currentTabId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has already selected a tab, and only overwrites currentTabId without
        // switching fragments.
        currentTabId = savedInstanceState.getInt("tab_id");
    }

    /**
     * Handles a new launch into the running activity: it reads the same extras as onCreate but
     * shows the list at once through showArticleList, since the article fragment may already
     * exist. A null intent only reaches the super call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            openType = intent.getStringExtra("app_open_type_extra");
            if (openType != null
                    && openType.equals("app_open_subscribe_article_list")) {
                int classType = intent.getIntExtra("display_class_extra", 0);
                String classID = intent.getStringExtra("display_id_extra");
                DisplayState state;
                state = new DisplayState();
                // display_class_extra 3 selects one subscription by id; any other value, including
                // the default 0 when the extra is absent, is treated as group type 2 with the id
                // as group id.
                if (classType == 3) {
                    state.classType = 3;
                    state.subscribeID = classID;
                } else {
                    state.classType = 2;
                    state.groupID = classID;
                }
                state.displayType = "unread";
                showArticleList(state, false);
            } else if (openType != null
                    && openType.equals("app_from_browser_article")) {
                pendingArticleId = intent.getStringExtra("article_id");
                DisplayState state = new DisplayState();
                // When no cached summary maps to a subscription, state keeps the fields of a fresh
                // DisplayState except displayType.
                NewsSummary summary = app.newsCache.getSummary(pendingArticleId);
                Subscribe subscribe = app.subscribeManager.findItemBySummary(summary);
                if (subscribe != null) {
                    state.classType = 3;
                    state.subscribeID = subscribe._id;
                }
                state.displayType = "unread";
                showArticleList(state, false);
            } else {
                // Any other launch, including one without an open type, returns to the article tab
                // on its last sub page.
                selectTab(R.id.my_article_tab, 0);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks that no tab was saved, which resolveDefaultTab turns into a choice based on
        // login.
        int currentPositon = -1;
        if (null != savedInstanceState) {
            currentPositon = savedInstanceState.getInt("tab_id");
        }
        setContentView(R.layout.main_tab_layout);
        // Every view field and the binder's click listeners come from this call, so it must follow
        // setContentView and precede any view access.
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();

        // The animations must exist before selectTab, which reaches setTabBarVisible through
        // switchFragment.
        initAnimations();
        int tabId = R.id.my_article_tab;
        Intent intent = getIntent();
        openType = intent.getStringExtra("app_open_type_extra");
        if (openType != null
                && openType.equals("app_open_subscribe_article_list")) {
            // Same classType mapping as in onNewIntent, but written into displayState so the
            // MyArticleFragment created by selectTab below starts on that list.
            int classType = intent.getIntExtra("display_class_extra", 0);
            String classID = intent.getStringExtra("display_id_extra");
            displayState = new DisplayState();
            if (classType == 3) {
                displayState.classType = 3;
                displayState.subscribeID = classID;
            } else {
                displayState.classType = 2;
                displayState.groupID = classID;
            }
            displayState.displayType = "unread";
            tabId = R.id.my_article_tab;
        } else if (openType != null
                && openType.equals("app_from_browser_article")) {
            pendingArticleId = intent.getStringExtra("article_id");
            displayState = new DisplayState();
            NewsSummary summary = app.newsCache.getSummary(pendingArticleId);
            Subscribe subscribe = app.subscribeManager.findItemBySummary(summary);
            if (subscribe != null) {
                displayState.classType = 3;
                displayState.subscribeID = subscribe._id;
            }
            displayState.displayType = "unread";
            tabId = R.id.my_article_tab;
        } else {
            tabId = resolveDefaultTab(currentPositon);
        }

        // Sub page 0 means the tab's stored sub page, which on a fresh start resolves to 0.
        selectTab(tabId, 0);
        // Runs after ButterKnife.bind, so these listeners replace the binder's listener on the
        // article tab and add one for the recommend tab.
        bindTabClickListeners();
        // getIntent returns null from here on, so the launch extras handled above are not seen
        // again by later code in this activity.
        setIntent(null);
        // If app data is not loaded yet, it is loaded on the thread pool and a broadcast announces
        // completion.
        if (!app.isDataReady()) {
            new CacheBroadcastTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Both registrations are undone in onDestroy.
        BroadcastReceiverProxy.addNetworkListener((ResultCallback) this);
        BroadcastReceiverProxy.addSubscribeListener((ItemCallback) this);
        initData();
        startMatrixService();
    }

    private void bindTabClickListeners() {
        myArticleView.setOnClickListener(new MyArticleTabClickListener(this));
        recommendView.setOnClickListener(new RecommendTabClickListener(this));
    }

    private void initAnimations() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(200);
        showAnimation.setAnimationListener(new TabShowAnimationListener(this));
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new TabHideAnimationListener(this));
    }

    // A sub page id of 0 or -1 reopens the sub page last shown in that tab
    public void selectTab(int id, int r2Id) {
        // Example: if the favorite tab last showed favorite_discovery_btn, selectTab(favorite_tab,
        // 0) resolves r2Id to that id, and if favorite_tab is also current the call returns
        // without changes; a tab never selected resolves to 0.
        Integer tabInstance = tabSelections.get(id);
        int instance;
        if (tabInstance != null) {
            instance = tabInstance;
        } else {
            instance = 0;
        }
        if (r2Id == 0 || r2Id == -1) {
            r2Id = instance;
        }
        if (currentTabId == id && r2Id == instance) {
            return;
        }
        // The resolved sub page is stored before switching, so the next call with 0 or -1 comes
        // back to it.
        tabSelections.put(id, r2Id);
        currentTabId = id;
        // createFragment returns null for an unknown id; switchFragment then does nothing, but the
        // tab style is still updated.
        Fragment fragment = createFragment(id, r2Id);
        switchFragment(fragment, id, r2Id);
        selectTabStyle(id);
    }

    /**
     * A saved tab id is returned unchanged; only -1 triggers the default choice.
     */
    private int resolveDefaultTab(int position) {
        int id = position;
        if (id == -1) {
            // Runs for logged out users too, replacing displayState with the settings' saved list.
            resolveDisplayState();
            if (app.isLoggedIn()) {
                int startupPage = app.settings.getFirstStartAppMode();
                // Startup mode 1 ignores the saved list and opens all unread articles with
                // classType 0.
                if (startupPage == 1) {
                    displayState = new DisplayState();
                    displayState.classType = 0;
                    displayState.displayType = "unread";
                }
                id = R.id.my_article_tab;
            } else {
                id = R.id.recommend_tab;
            }
        }
        return id;
    }

    private void startMatrixService() {
        startService(new Intent(this, MatrixService.class));
    }

    /**
     * Reloads local data, syncs when a network is available, checks for an app update, clears the
     * display cache in the background, and over Wi-Fi requests the startup image.
     */
    private void initData() {
        refreshData();
        if (CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
            syncData();
        }
        UpdateChecker.checkForDialog(this, ApiUrls.primaryUrl,
                ApiUrls.primaryUrl + "/api/check/", false);

        new PrepareDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (CommonUtils.isWifiConnected(getApplicationContext())) {
            // The request sends one If-None-Match header; with the stored ETag of the image on
            // disk, the server can answer that the image is unchanged.
            Header[] headers = new Header[1];
            String startupImagePath = FileUtils.getAppImageFile(getApplicationContext(),
                    ApiUrls.startupImageUrl());
            File startupImageFile = new File(startupImagePath);
            // Only download the startup image again when it has changed
            if (startupImageFile.exists()) {
                headers[0] = new BasicHeader("If-None-Match",
                        app.settings.getEtag());
            } else {
                headers[0] = new BasicHeader("If-None-Match", "");
            }
            UserApi.get(app.getApplicationContext(), ApiUrls.startupImageUrl(),
                    headers, null, createStartupImageHandler());
        }
    }

    /**
     * doInBackground and onPostExecute only forward to the helpers, so the cache clear runs on a
     * pool thread and onPrepared on the main thread.
     */
    private class PrepareDataTask extends AsyncTask<Void, Void, Boolean> {
        protected Boolean prepareInBackground(Void... params) {
            app.clearDisplayCache();
            return true;
        }

        protected void onPrepared(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return prepareInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onPrepared(result);
        }
    }

    /**
     * Static and built on the application context, so the handler keeps no reference to this
     * activity.
     */
    private static ResponseHandlerInterface createStartupImageHandler() {
        return new StartupImageHandler(MatrixApplication.instance.getApplicationContext());
    }

    /**
     * Loads app data off the main thread, then sends the com.hl.matrix.read.cache.short broadcast
     * from the main thread after loading returns.
     */
    private class CacheBroadcastTask extends AsyncTask<Void, Void, Boolean> {
        protected Boolean cacheInBackground(Void... params) {
            // Checked again because the data may have become ready between the check in onCreate
            // and this worker run.
            if (!app.isDataReady()) {
                app.loadData();
            }
            return true;
        }

        protected void notifyCacheRead(Boolean result) {
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.read.cache.short");
            sendBroadcast(intent);
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return cacheInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyCacheRead(result);
        }
    }

    /**
     * Finishes a shared site stored in the app: it opens or reports an existing subscription, or
     * subscribes the site into the first group, clearing the stored site once handled. onStart and
     * onItemUpdated both call it with enterSite true.
     */
    final void handleSharedSite(boolean enterSite) {
        Site site = app.getSite();
        if (site == null) {
            return;
        }
        // Site details not loaded yet: request them once
        if (site.url.isEmpty()) {
            // The site is not cleared on this path, so a later call sees it again.
            if (enterSite && siteRequested == false) {
                siteRequested = true;
                app.siteApi.fetchSiteInfo(site._id, createSiteHandler());
            }
            return;
        }
        Subscribe subscribe = app.subscribeManager.findItemByArticleId(site._id);
        if (subscribe != null) {
            // Only article.share sites open the subscription's article list; other categories just
            // get a notice.
            if (site.category.equals("article.share")) {
                showSubscriptionArticles(subscribe);
                Toast.makeText(app.getApplicationContext(),
                        R.string.already_subscribe_and_entry_site, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(app.getApplicationContext(), R.string.already_subscribe,
                        Toast.LENGTH_SHORT).show();
            }
            app.setSite((Site) null);
            return;
        }
        List<GroupItem> groups = app.subscribeManager.getGroups();
        // With no groups the site stays stored, so a later call can still subscribe it.
        if (groups.isEmpty()) {
            return;
        }
        boolean entrySite = site.category.equals("article.share");
        // New subscriptions always go into the first group in the list.
        GroupItem group = groups.get(0);
        app.subscribeClient.subscribeSite(site, group, createSubscribeHandler(entrySite, group));
        // Cleared as soon as the request starts, so a repeated call while it is pending does not
        // subscribe again.
        app.setSite((Site) null);
    }

    private ResponseHandlerInterface createSiteHandler() {
        return new SiteInfoResponseHandler(this);
    }

    private ResponseHandlerInterface createSubscribeHandler(boolean enterSite,
            GroupItem group) {
        return new AddSubscribeResponseHandler(this, group, enterSite);
    }

    /**
     * Maps a tab id and sub page to a fragment manager tag; these strings must match the
     * findFragmentByTag lookups in createFragment, or fragments would be created and added again.
     */
    private static String getFragmentTag(int fragmentID, int tag) {
        String fragTag = new String();
        switch (fragmentID) {
            case R.id.my_article_tab:
                fragTag = "my_article_fragment_tag";
                break;
            case R.id.favorite_tab:
                // The favorite and recommend tabs each have two sub pages, chosen by whether the
                // sub page equals one specific button id; any other value picks the default page.
                if (tag == R.id.favorite_discovery_btn) {
                    fragTag = "favorite_discovery_fragment_tag";
                } else {
                    fragTag = "my_favorite_fragment_tag";
                }
                break;
            case R.id.discovery_tab:
                fragTag = "discovery_fragment_tag";
                break;
            case R.id.person_tab:
                fragTag = "person_fragment_tag";
                break;
            case R.id.recommend_tab:
                if (tag == R.id.right_btn) {
                    fragTag = "followee_fragment_tag";
                } else {
                    fragTag = "recommended_fragment_tag";
                }
                break;
            default:
                break;
        }
        return fragTag;
    }

    public void switchFragment(Fragment fragment, int fragmentId, int tag) {
        // A null fragment or the one already shown leaves everything unchanged, including
        // animateNextSwitch.
        if (null == fragment || currentFragment == fragment) {
            return;
        }

        String fragTag = getFragmentTag(fragmentId, tag);

        FragmentTransaction fragTransaction =
                fragmentManager.beginTransaction();

        // The custom animation applies to this transaction only; clearing the flag keeps later
        // switches plain.
        if (animateNextSwitch) {
            fragTransaction.setCustomAnimations(R.anim.in_from_right,
                    R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            animateNextSwitch = false;
        }

        if (!fragment.isAdded()) {
            // The first fragment has nothing to hide and uses commit; later adds and shows use
            // commitAllowingStateLoss so they do not throw after the state has been saved.
            if (null == currentFragment) {
                fragTransaction.add(R.id.content, fragment, fragTag).commit();
            } else {
                fragTransaction.hide(currentFragment).add(R.id.content, fragment, fragTag)
                        .commitAllowingStateLoss();
            }
        } else {
            // An already added fragment is only hidden and shown, so its view and state survive
            // tab changes.
            fragTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }

        // Every switch brings the tab bar back in case auto hide had hidden it.
        setTabBarVisible(true);
        currentFragment = fragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A logged in but not activated account is sent to RegisterActivity with is_activate set,
        // and none of the other start work runs.
        if (app.isLoggedIn() && !app.accountManager.isActivated()) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("is_activate", true);
            startActivity(intent);
        } else {
            setTabBarVisible(true);
            handleSharedSite(true);
            // The pending article is opened once and then reset, so later onStart calls do not
            // reopen it.
            if (pendingArticleId != null && !pendingArticleId.isEmpty()) {
                Intent intent = new Intent(this, BrowserFromExternalActivity.class);
                intent.putExtra("article_id", pendingArticleId);
                startActivity(intent);
                pendingArticleId = "";
            }
        }
    }

    @Override
    protected void onDestroy() {
        currentTabId = -1;
        // Undoes the two listener registrations made in onCreate.
        BroadcastReceiverProxy.removeNetworkListener((ResultCallback) this);
        BroadcastReceiverProxy.removeSubscribeListener((ItemCallback) this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When auto hide has hidden the tab bar, back first brings it back instead of counting
        // toward exit.
        if (tabLayout.getVisibility() == View.GONE) {
            setTabBarVisible(true);
        } else {
            // Exit needs two presses within 2000 ms: a press at 0 ms shows the toast, a second at
            // 1500 ms exits, while one at 2500 ms shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.click_again_exit,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityRegistry.onExit();
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume2() {
        super.onResume2();

        // Mode 0 shows the saved displayState and mode 1 shows all unread articles.
        int startupPage = app.settings.getFirstStartAppMode();
        if (startupPage == 0) {
            showArticleList(displayState, false);
        } else if (startupPage == 1) {
            displayState = new DisplayState();
            displayState.classType = 0;
            displayState.displayType = "unread";
            showArticleList(displayState, false);
        } else {
            // Any other mode value is reset to 0 and the saved list is shown.
            app.settings.setFirstStartAppMode(0);
            showArticleList(displayState, false);
        }
        // syncData itself returns early for logged out users.
        syncData();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }

    @Override
    public void onItemEnabled(int type, boolean success) {
        // Type 3 reloads both follow lists for the current user without a callback; success is not
        // checked.
        if (type == 3) {
            app.followApi.listFollowees(app.accountManager.getUserId(), 0, (ListCallback) null);
            app.followApi.listFollowers(app.accountManager.getUserId(), 0, null);
        }
    }

    @Override
    public void onItemUpdated(int type, boolean success) {
        // Type 3 may prompt for a first subscription and retries a pending shared site, which
        // needs groups to subscribe into.
        if (type == 3) {
            showSubscribeDialog();
            handleSharedSite(true);
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSuccess() {
        // Network success does nothing before the app is initialized or while logged out, and
        // skips syncData while a subscription sync is already running.
        if (!app.isInitialized() || !app.isLoggedIn()) {
            return;
        }
        refreshData();
        if (!app.subscribeManager.isSyncing()) {
            syncData();
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void showMessage(String message, int length) {
    }

    @Override
    public void setLoading(boolean loading) {
        // Tab bar hiding during loading happens only with auto hide on; otherwise loading leaves
        // the bar as it is.
        if (loading) {
            if (app.settings.isTabAutoHide()) {
                setTabBarVisible(false);
            }
        } else {
            if (app.settings.isTabAutoHide()) {
                setTabBarVisible(true);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setContentVisible(boolean visible) {
    }

    @Override
    public void setDisplayState(DisplayState state) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setPosition(int a, int b) {
        // selectTab first resolves b, then b is stored as given, so a b of 0 or -1 overwrites the
        // sub page selectTab resolved.
        selectTab(a, b);
        tabSelections.put(a, b);
    }

    /**
     * Returns the fragment for a tab and sub page, or null for an unknown tab id.
     */
    private Fragment createFragment(int fragmentID, int tag) {
        Fragment fragment = null;
        switch (fragmentID) {
            case R.id.my_article_tab:
                fragment = fragmentManager.findFragmentByTag(
                        "my_article_fragment_tag");
                // A fragment already held by the manager under the tab's tag is reused; only a
                // missing one is created and wired to this activity.
                if ((fragment instanceof MyArticleFragment)) {
                } else {
                    fragment = new MyArticleFragment();
                    ((MyArticleFragment) fragment).setPageListener(MainTabActivity.this);
                    ((MyArticleFragment) fragment).setDisplayState2(displayState);
                }
                break;
            case R.id.discovery_tab:
                fragment = fragmentManager.findFragmentByTag(
                        "discovery_fragment_tag");
                if (fragment instanceof DiscoveryFragment) {
                } else {
                    fragment = new DiscoveryFragment();
                }
                break;
            case R.id.person_tab:
                fragment = fragmentManager.findFragmentByTag(
                        "person_fragment_tag");
                if (fragment instanceof PersonFragment) {
                } else {
                    fragment = new PersonFragment();
                }
                break;
            case R.id.favorite_tab:
                // The favorite tab uses favorite_discovery_btn and the recommend tab uses
                // right_btn to pick their second sub page.
                if (tag != R.id.favorite_discovery_btn) {
                    fragment = fragmentManager.findFragmentByTag(
                            "my_favorite_fragment_tag");
                    if (fragment instanceof MyFavoriteFragment) {
                    } else {
                        fragment = new MyFavoriteFragment();
                        ((MyFavoriteFragment) fragment).onAddCoverClick(this);
                    }
                } else {
                    fragment = fragmentManager.findFragmentByTag(
                            "favorite_discovery_fragment_tag");
                    if (fragment instanceof FavoriteDiscoveryFragment) {
                    } else {
                        fragment = new FavoriteDiscoveryFragment();
                        ((FavoriteDiscoveryFragment) fragment).setPageListener(this);
                    }

                }
                break;
            case R.id.recommend_tab:
                if (tag != R.id.right_btn) {
                    fragment = fragmentManager.findFragmentByTag(
                            "recommended_fragment_tag");
                    if (fragment instanceof RecommendedArticlePageFragment) {
                    } else {
                        fragment = RecommendedArticlePageFragment.newInstance(this);
                    }
                } else {

                    fragment = fragmentManager.findFragmentByTag(
                            "followee_fragment_tag");
                    if (fragment instanceof FollowArticleListFragment) {
                    } else {
                        fragment = FollowArticleListFragment.newInstance(
                                0,
                                MainTabActivity.this);
                        fragment.setUserVisibleHint(true);
                    }

                }

                break;
            default:
                break;
        }
        return fragment;
    }

    // Suggests subscribing once, when the user has no subscriptions
    private void showSubscribeDialog() {
        List<Subscribe> subscribes = app.subscribeManager.getAllItems(true);
        if (!subscribes.isEmpty()) {
            return;
        }
        // markUsed runs after the dialog is shown, so once isUsed reports it the dialog is not
        // offered again.
        if (app.settings.isUsed()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                MatrixApplication.displayMode);
        builder.setTitle(getText(R.string.dlg_note_title));
        builder.setMessage(R.string.go_subscribe_note);

        builder.setNegativeButton(getText(R.string.not_go_subscribe),
                new RecommendTabDialogListener(this));
        builder.setPositiveButton(getText(R.string.now_go_subscribe),
                new DiscoveryTabDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        app.settings.markUsed();
    }

    private void syncData() {
        // Does nothing while logged out; otherwise it refreshes offline data, subscriptions and
        // favorites and flushes pending cache writes.
        if (!app.isLoggedIn()) {
            return;
        }
        app.refreshOfflineData();
        app.themeManager.getSubscribes(3);
        app.themeManager.getFavorites(false);
        app.newsCache.flushPendingSets();
    }

    public void showSubscriptionArticles(Subscribe subscribe) {
        // A null subscription is ignored.
        if (null != subscribe) {
            DisplayState state = new DisplayState();
            state.classType = 3;
            state.displayType = "unread";
            state.subscribeID = subscribe._id;
            showArticleList(state, false);
        }
    }

    public void showArticleList(final DisplayState state, final boolean animation) {
        // The flag is set before selectTab so the tab switch can use it; if selectTab returns
        // early because the article tab is already current, the flag stays set for the next
        // switch.
        animateNextSwitch = animation;
        selectTab(R.id.my_article_tab, 0);
        Fragment articleFragment = fragmentManager
                .findFragmentByTag("my_article_fragment_tag");
        // An added fragment applies the state right away; one not yet added only stores it for
        // later display.
        if (articleFragment instanceof MyArticleFragment) {
            MyArticleFragment fragment = (MyArticleFragment) articleFragment;
            if (fragment.isAdded()) {
                fragment.showDisplayState(state);
            } else {
                fragment.setDisplayState2(state);
            }
        } else if (currentFragment instanceof MyArticleFragment) {
            ((MyArticleFragment) currentFragment).setDisplayState2(state);
        } else {
            MyArticleFragment fragment = new MyArticleFragment();
            fragment.setDisplayState2(state);
        }
    }

    /**
     * Pending cache writes are flushed before subscriptions reload from local storage.
     */
    private void refreshData() {
        app.newsCache.flushPendingSets();
        app.subscribeManager.load();
    }

    private void setTabBarVisible(boolean visible) {
        // Repeated requests for the same state do nothing, so animations do not restart.
        if (tabBarVisible != visible) {
            tabBarVisible = visible;
            if (visible) {
                // Showing only starts the slide-in animation and does not set the visibility here.
                if (tabLayout.getVisibility() != View.VISIBLE) {
                    tabLayout.startAnimation(showAnimation);
                }
            } else {
                if (tabLayout.getVisibility() != View.GONE) {
                    // Visibility is set to GONE before the slide-out animation starts on the same
                    // view.
                    tabLayout.setVisibility(View.GONE);
                    tabLayout.startAnimation(hideAnimation);
                }
            }
            // Showing the tab bar also shows the article list's category bar, if that fragment
            // exists.
            if (visible) {
                android.support.v4.app.Fragment articleListFragment = fragmentManager
                        .findFragmentByTag("my_article_fragment_tag");
                if (articleListFragment instanceof MyArticleFragment) {
                    ((MyArticleFragment) articleListFragment).setCategoryVisible(visible);
                }
            }
        }
    }

    // Falls back to the default list when the saved subscription or group is gone
    private void resolveDisplayState() {
        // Replaces displayState with the list saved in settings before checking it still exists.
        displayState = app.settings.getDisplayState();

        // Example: a saved subscription id no longer found by subscribeManager turns classType 3
        // into 0, keeping the saved displayType.
        if (displayState.classType == 3) {
            Subscribe subscribe = app.subscribeManager.findItemById(displayState.subscribeID);
            if (subscribe == null) {
                displayState.classType = 0;
            }
        } else if (displayState.classType == 2) {
            GroupItem group = app.subscribeManager.getGroupById(displayState.groupID);
            if (group == null) {
                displayState.classType = 0;
            }
        } else if (displayState.classType == 4) {
            displayState.classType = 0;
            displayState.displayType = "unread";
        }
    }
}
