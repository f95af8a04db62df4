/*
 * Holds the state shared across the whole process. onCreate stores this object in the static
 * instance, points API URLs at the saved server, and then, in this order, sets up crash reporting,
 * broadcast receivers, sharing, the API clients, cache managers and parsers, the image loader and
 * the remembered login. Other code reaches the shared clients, caches, settings and database
 * helper through instance. loadData or loadBasicData copy database rows into the caches, and
 * clearAllCaches and resetState empty them again. The object also tracks the current and previous
 * theme, a typeface map, and timestamped display states used to judge whether a state was recorded
 * within the last ten minutes.
 */
package com.hl.matrix.app;

import com.hl.matrix.core.model.ApiUrls;
import android.app.Application;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.ShareSDK;

import com.githang.androidcrash.AndroidCrash;
import com.hl.matrix.R;
import com.hl.matrix.api.ArticleApi;
import com.hl.matrix.api.BaseApiClient;
import com.hl.matrix.api.FollowApi;
import com.hl.matrix.api.MessageApi;
import com.hl.matrix.api.SearchSocketClient;
import com.hl.matrix.api.ShareTouchListener;
import com.hl.matrix.api.SiteApi;
import com.hl.matrix.api.SnsAccountApi;
import com.hl.matrix.api.SubscribeClient;
import com.hl.matrix.api.UserApi;
import com.hl.matrix.core.cache.AccountManager;
import com.hl.matrix.core.cache.ArticleFileCache;
import com.hl.matrix.core.cache.GroupCache;
import com.hl.matrix.core.cache.NewsCache;
import com.hl.matrix.core.cache.OfflineDownloader;
import com.hl.matrix.core.cache.PeopleCache;
import com.hl.matrix.core.cache.PeopleCache2;
import com.hl.matrix.core.cache.SubscribeManager;
import com.hl.matrix.core.db.MatrixDbHelper;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.parser.AccountParser;
import com.hl.matrix.core.parser.ArticleParser;
import com.hl.matrix.core.parser.GroupParser;
import com.hl.matrix.core.parser.MessageParser;
import com.hl.matrix.core.parser.PeopleParser;
import com.hl.matrix.core.parser.SiteParser;
import com.hl.matrix.core.proxy.AlarmReceiver;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.crashreport.CrashHttpReporter;
import com.hl.matrix.util.AppSettings;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global application instance for Matrix.
 *
 * Holds all singleton managers, service references, theme state,
 * and lifecycle management. Accessible via MatrixApplication.instance.
 */
public class MatrixApplication extends Application {

    /**
     * Assigned at the start of onCreate and never cleared, so it is null only before the
     * application object has been created.
     */
    public static MatrixApplication instance;

    /** Display mode: 2 while the night theme is set, otherwise 3 */
    public static int displayMode = 3;

    // Service singletons
    public UserApi themeManager;
    public ArticleApi articleApi;
    public SubscribeClient subscribeClient;
    public SiteApi siteApi;
    public FollowApi followApi;
    public MessageApi messageApi;
    public SnsAccountApi snsAccountApi;
    public SearchSocketClient searchSocketClient;

    // Parser instances
    public AccountParser accountParser;
    public SiteParser siteParser;
    public ArticleParser articleParser;
    public MessageParser messageParser;
    public GroupParser groupParser;
    public PeopleParser peopleParser;

    // Manager instances
    public ShareTouchListener shareTouchListener;
    public AccountManager accountManager;
    public SubscribeManager subscribeManager;
    public NewsCache newsCache;
    public ArticleFileCache articleFileCache;
    public GroupCache groupCache;
    public PeopleCache2 peopleCache2;
    public PeopleCache peopleCache;
    public OfflineDownloader offlineDownloader;

    /**
     * Obtained from MatrixDbHelper.getInstance in initManagers; loadData, loadBasicData and
     * MatrixService's cache cleaning all go through it.
     */
    public MatrixDbHelper dbHelper;
    /**
     * Created with the object, but its stored values are read only by settings.load in
     * initManagers; getServerUrl in onCreate is passed the context directly and runs before that
     * load.
     */
    public AppSettings settings = new AppSettings();

    // State flags
    private boolean initialized = false;
    /**
     * Set by setLoggedIn, which onCreate calls with true when remember-me is on; loadData and
     * refreshOfflineData branch on it.
     */
    private boolean loggedIn = false;
    /**
     * Becomes true only at the end of loadData. loadBasicData leaves it false, so
     * MatrixService.onCreate calls loadBasicData again on each service creation until loadData has
     * run once.
     */
    private boolean dataReady = false;

    // Theme management
    private int currentTheme = R.style.DaylightThemeForCustomTitle;
    /**
     * Starts at the night style; after each setTheme2 call it holds the theme that was current
     * before that call, and getNightTheme returns it.
     */
    private int previousTheme = R.style.NightThemeForCustomTitle;
    /**
     * Filled with iconfont.ttf in initManagers; getTypeface looks here first.
     */
    private Map<String, Typeface> typefaceCache = new HashMap<>();

    // HTTP client shared across app
    public AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);

    // Display state freshness tracking
    private List<UIDefine.DisplayState> displayStates = new ArrayList<>();

    private DisplayMetrics displayMetrics;
    private Site site;

    // Broadcast receivers
    private BroadcastReceiverProxy refreshReceiver;
    /**
     * Both receivers are registered in registerReceivers during onCreate and unregistered in
     * onTerminate.
     */
    private AlarmReceiver alarmReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every URL, the crash report one included, is built on this.
        ApiUrls.primaryUrl = settings.getServerUrl(this);

        // Initialize crash reporter
        initCrashReporter();

        // Register broadcast receivers
        registerReceivers();

        // Initialize ShareSDK
        ShareSDK.initSDK(getApplicationContext());

        // Initialize all managers and API clients
        initManagers();

        // Initialize image loader
        initImageLoader();

        // Check if remember-me is active
        if (UserApi.isRememberMe(getApplicationContext())) {
            // setLoggedIn reads accountManager, so this check must stay after initManagers; before
            // that call accountManager is null and this would throw a NullPointerException.
            setLoggedIn(true);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(alarmReceiver);
    }

    // --- State flags ---

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Saves the current user id as the settings account key on both login and logout. resetState
     * calls this after accountManager.reset(), so on logout the saved key is whatever id the reset
     * account manager reports.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        settings.setAccountKey(accountManager.getUserId());
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    // --- Initialization ---

    /**
     * Setup crash reporting
     */
    private void initCrashReporter() {
        CrashHttpReporter reporter = new CrashHttpReporter(this);
        // The report file field is named with the time this process started, so every crash sent
        // during the same process run carries that one startup timestamp.
        String timestamp = TimeUtils.formatCompactDateTime(System.currentTimeMillis());
        reporter.setUrl(ApiUrls.primaryUrl + "/api/crash/")
                .setFileFieldName(timestamp);
        AndroidCrash.getInstance().setCrashReporter(reporter).init(this);
    }

    /**
     * Initialize all managers, API clients, parsers, and settings
     */
    private void initManagers() {
        // Load icon font
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        // Preloads the icon font so that getTypeface("iconfont.ttf") returns this instance from
        // the map.
        typefaceCache.put("iconfont.ttf", iconFont);

        // Initialize HTTP client
        BaseApiClient.initialize();

        // Create API client instances
        themeManager = new UserApi();
        articleApi = new ArticleApi();
        subscribeClient = new SubscribeClient();
        followApi = new FollowApi();
        messageApi = new MessageApi();
        siteApi = new SiteApi();
        snsAccountApi = new SnsAccountApi();
        searchSocketClient = new SearchSocketClient(this);

        // Create DB helper
        dbHelper = MatrixDbHelper.getInstance(getApplicationContext());

        // Create cache managers
        accountManager = new AccountManager(this);
        subscribeManager = new SubscribeManager(this);
        newsCache = new NewsCache(this);
        articleFileCache = new ArticleFileCache(this);
        groupCache = new GroupCache(this);
        peopleCache2 = new PeopleCache2(this);
        peopleCache = new PeopleCache(this);
        offlineDownloader = new OfflineDownloader(this);

        // Create parsers
        accountParser = new AccountParser(this);
        articleParser = new ArticleParser(this);
        groupParser = new GroupParser(this);
        siteParser = new SiteParser(this);
        peopleParser = new PeopleParser(this);
        messageParser = new MessageParser(this);

        // Create touch listeners
        shareTouchListener = new ShareTouchListener(this);

        // Load settings
        settings.load(this);

        // Apply theme based on saved settings
        String themeMode = settings.getThemeMode();
        // Read before any setTheme2 call, because setTheme2 rewrites the saved night flag and
        // clears it for every colour theme; reading it afterwards would always give false.
        boolean nightMode = settings.isNightMode();

        // If themeMode matches none of the six names, no call is made and currentTheme keeps its
        // daylight default.
        if (themeMode.equals("red")) {
            setTheme2(R.style.RedThemeForCustomTitle);
        } else if (themeMode.equals("green")) {
            setTheme2(R.style.GreenThemeForCustomTitle);
        } else if (themeMode.equals("pink")) {
            setTheme2(R.style.PinkThemeForCustomTitle);
        } else if (themeMode.equals("yellow")) {
            setTheme2(R.style.YellowThemeForCustomTitle);
        } else if (themeMode.equals("black")) {
            setTheme2(R.style.BlackThemeForCustomTitle);
        } else if (themeMode.equals("daylight")) {
            setTheme2(R.style.DaylightThemeForCustomTitle);
        }

        // Trace: with "red" saved and night on, setTheme2(Red) runs and then setTheme2(Night).
        // This leaves currentTheme on the night style, previousTheme on red and displayMode at 2.
        if (nightMode) {
            setTheme2(R.style.NightThemeForCustomTitle);
        }

        displayMetrics = CommonUtils.getDisplayMetrics(this.getApplicationContext());
    }

    /**
     * Load all persisted data from database into memory caches
     */
    public void loadData() {
        // setAccount runs first because every later lookup in this branch is keyed by
        // accountManager.getUserId(). subscribeManager.load runs only after its groups and items
        // have been set.
        if (isLoggedIn()) {
            accountManager.setAccount(dbHelper.getConfig(), false);
            accountManager.setProfile(dbHelper.getAccount(accountManager.getUserId()));
            accountManager.setFavoriteGroups(dbHelper.getFavoriteGroupItems(accountManager.getUserId()));
            accountManager.setSubscribeStates(dbHelper.getFolders(accountManager.getUserId()));

            subscribeManager.setGroups(dbHelper.getGroupItems(accountManager.getUserId()));
            subscribeManager.setItemsByGroup(dbHelper.getSubscriptionsByGroup(accountManager.getUserId()));
            subscribeManager.load();

            newsCache.setArticleIdsByFeed(dbHelper.getSiteArticleLinks());
            newsCache.setImagesByKey(dbHelper.getArticleImages());
            newsCache.setSummaries(dbHelper.getNewsSummaries());
            // Pending sets are loaded only for a logged-in user; the logged-out branch fills only
            // the article links, images and summaries.
            newsCache.loadPendingSets();
        } else {
            newsCache.setArticleIdsByFeed(dbHelper.getSiteArticleLinks());
            newsCache.setImagesByKey(dbHelper.getArticleImages());
            newsCache.setArticleIdsByFeed(dbHelper.getSiteArticleLinks());
            newsCache.setSummaries(dbHelper.getNewsSummaries());
        }

        // Set after either branch. This lets MatrixService skip loadBasicData and lets
        // refreshOfflineData proceed.
        dataReady = true;
    }

    /**
     * Load minimal basic data (account info + subscriptions metadata)
     */
    public void loadBasicData() {
        // Loads a subset of loadData's logged-in branch without checking the login flag. It loads
        // no favorites, folders, images or pending sets, does not call subscribeManager.load, and
        // leaves dataReady false.
        accountManager.setAccount(dbHelper.getConfig(), false);
        accountManager.setProfile(dbHelper.getAccount(accountManager.getUserId()));
        subscribeManager.setGroups(dbHelper.getGroupItems(accountManager.getUserId()));
        subscribeManager.setItemsByGroup(dbHelper.getSubscriptionsByGroup(accountManager.getUserId()));
        newsCache.setArticleIdsByFeed(dbHelper.getSiteArticleLinks());
        newsCache.setSummaries(dbHelper.getNewsSummaries());
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void clearDisplayCache() {
        articleFileCache.clearPaths();
    }

    /**
     * Reset all state: logout in-memory cache, reinitialize API clients
     */
    public void resetState() {
        // Caches are cleared before setLoggedIn(false), so the account key that call saves comes
        // from the account manager after its reset.
        clearAllCaches();
        setLoggedIn(false);

        UserApi.reinitialize();
        ArticleApi.reinitialize();
        SubscribeClient.reinitialize();
        SiteApi.reinitialize();
        FollowApi.reinitialize();
        SnsAccountApi.reinitialize();
    }

    /**
     * Clear all in-memory caches (account, subscriptions, news, display states)
     */
    public void clearAllCaches() {
        // Subscription data is replaced with an empty list and map rather than null. The article
        // links, images and summaries that loadData put in newsCache stay loaded; only its pending
        // sets are cleared.
        accountManager.reset();
        subscribeManager.setGroups(new ArrayList<>());
        subscribeManager.setItemsByGroup(new HashMap<>());
        subscribeManager.clearReadTimes();
        newsCache.clearPendingSets();
        displayStates.clear();
    }

    // --- Image loader initialization ---

    /**
     * Initialize Universal ImageLoader with memory and disk caching
     */
    private void initImageLoader() {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // defaultDisplayImageOptions is called twice, and the later call with displayOptions
        // replaces createSimple(), so images cache in memory and on disk by default. The memory
        // cache holds 4 * 1024 * 1024 = 4,194,304 bytes and evicts the largest bitmap when full.
        // Decoded images kept in memory are capped at 600 x 480, only one size per image URI is
        // kept, and the disk cache has no size limit.
        ImageLoaderConfiguration config = configBuilder
                .diskCache(new UnlimitedDiskCache(
                        new File(FileUtils.getImageCacheDir(getApplicationContext()))))
                .memoryCache(new LargestLimitedMemoryCache(4 * 1024 * 1024))
                .memoryCacheExtraOptions(600, 480)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .defaultDisplayImageOptions(displayOptions)
                .threadPoolSize(10)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Register all application broadcast receivers
     */
    private void registerReceivers() {
        // Main refresh receiver
        IntentFilter refreshFilter = new IntentFilter();
        // Connectivity changes and the app's own login, subscription, theme, font, fullscreen,
        // setting and message-refresh actions all go to one BroadcastReceiverProxy instance.
        refreshFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        refreshFilter.addAction("com.hl.matrix.login.in");
        refreshFilter.addAction("com.hl.matrix.login.out");
        refreshFilter.addAction("com.hl.matrix.user.info.refresh");
        refreshFilter.addAction("com.hl.matrix.subscribe.list.refresh");
        refreshFilter.addAction("com.hl.matrix.subscribe.success");
        refreshFilter.addAction("com.hl.matrix.read.cache.short");
        refreshFilter.addAction("com.hl.matrix.group.change");
        refreshFilter.addAction("com.hl.matrix.change.theme");
        refreshFilter.addAction("com.hl.matrix.change.font.size");
        refreshFilter.addAction("com.hl.matrix.change.font.family");
        refreshFilter.addAction("com.hl.matrix.entry.fullscreen");
        refreshFilter.addAction("com.hl.matrix.exit.fullscreen");
        refreshFilter.addAction("com.hl.matrix.change.line.spacing");
        refreshFilter.addAction("com.hl.matrix.change.setting");
        refreshFilter.addAction("com.hl.matrix.favorite.group.change");
        refreshFilter.addAction("com.hl.matrix.get.discovery.list.complete");
        refreshFilter.addAction("com.hl.matrix.refresh.conversation.complete");
        refreshFilter.addAction("com.hl.matrix.refresh.system.message.complete");
        refreshFilter.addAction("com.hl.matrix.refresh.private.message.complete");
        refreshReceiver = new BroadcastReceiverProxy();
        this.registerReceiver(refreshReceiver, refreshFilter);

        // Alarm receiver
        IntentFilter alarmFilter = new IntentFilter();
        // The second action matches the intent that MatrixService.scheduleCacheClean hands to
        // AlarmManager, so that alarm's broadcast reaches AlarmReceiver while this registration is
        // active.
        alarmFilter.addAction("android.alarm.hl.matrix.refresh.progress");
        alarmFilter.addAction("android.hl.matrix.offline.download.timer.action");
        alarmReceiver = new AlarmReceiver();
        this.registerReceiver(alarmReceiver, alarmFilter);
    }

    // --- Display state freshness ---

    /**
     * Record a display state with current timestamp
     */
    public void addDisplayState(UIDefine.DisplayState state) {
        if (displayStates == null) {
            displayStates = new ArrayList<>();
        }
        // The caller's object is copied and only the copy is stamped, so the stored time is not
        // written into the caller's instance.
        UIDefine.DisplayState stateCopy = new UIDefine.DisplayState(state);
        stateCopy.updateTime = System.currentTimeMillis();
        // List.remove and indexOf match by equals, so an earlier entry equal to this state is
        // dropped first; the list keeps one entry per equal state, holding the newest time, at the
        // end.
        displayStates.remove(stateCopy);
        displayStates.add(stateCopy);
    }

    /**
     * Remove a display state from tracking
     */
    public void removeDisplayState(UIDefine.DisplayState state) {
        if (displayStates != null) {
            // Removes the first entry equal to state; nothing happens if no entry matches.
            displayStates.remove(state);
        }
    }

    /**
     * Check if a display state is still fresh (within 10 minutes)
     */
    public boolean isDisplayStateFresh(UIDefine.DisplayState state) {
        if (displayStates == null || state == null) {
            return false;
        }
        // Matching goes by equals, so any equal state finds the stamped copy; a state never added
        // returns false.
        int index = displayStates.indexOf(state);
        if (index >= 0) {
            UIDefine.DisplayState stored = displayStates.get(index);
            long TTL = 10 * 60 * 1000; // 10 minutes
            // The bound is inclusive: for a state stamped at t, a check at t + 600,000 ms returns
            // true and one at t + 600,001 ms returns false.
            return (System.currentTimeMillis() - stored.updateTime) <= TTL;
        }
        return false;
    }

    public void refreshOfflineData() {
        // Skipped until loadData has run for a logged-in user.
        if (isLoggedIn() && isDataReady()) {
            themeManager.getUserProfile(3);
        }
    }

    // --- Theme management ---

    public int getNightTheme() {
        // Returns previousTheme, the theme that was current before the last setTheme2 call, which
        // need not be a night style: after switching from daylight to night it returns the
        // daylight style.
        return previousTheme;
    }

    public int getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Set current theme and update display mode
     */
    public void setTheme2(int theme) {
        previousTheme = currentTheme;
        currentTheme = theme;

        // The night style matches none of these branches, so the saved theme name keeps the last
        // colour theme and initManagers can restore it with night mode applied on top.
        if (theme == R.style.RedThemeForCustomTitle) {
            settings.setThemeMode("red");
        } else if (theme == R.style.GreenThemeForCustomTitle) {
            settings.setThemeMode("green");
        } else if (theme == R.style.PinkThemeForCustomTitle) {
            settings.setThemeMode("pink");
        } else if (theme == R.style.YellowThemeForCustomTitle) {
            settings.setThemeMode("yellow");
        } else if (theme == R.style.BlackThemeForCustomTitle) {
            settings.setThemeMode("black");
        } else if (theme == R.style.DaylightThemeForCustomTitle) {
            settings.setThemeMode("daylight");
        }

        setTheme(theme);

        // displayMode and the saved night flag depend only on whether this call sets the night
        // style, so choosing any colour theme turns night mode off.
        if (theme == R.style.NightThemeForCustomTitle) {
            displayMode = 2;
            settings.setNightMode(true);
        } else {
            displayMode = 3;
            settings.setNightMode(false);
        }
    }

    /**
     * Resolve an attribute resource ID from current theme
     */
    public int getThemeResourceId(int attr) {
        // Reads attr directly from the currentTheme style resource; if that style lacks the
        // attribute, the default gives 0.
        TypedArray ta = getTheme().obtainStyledAttributes(currentTheme, new int[]{attr});
        int resId = ta.getResourceId(0, 0);
        return resId;
    }

    /**
     * Resolve a color attribute from current theme
     */
    public int getThemeColor(int attr) {
        TypedArray ta = getTheme().obtainStyledAttributes(currentTheme, new int[]{attr});
        // Returns 0, fully transparent, when the style defines no colour for attr.
        int color = ta.getColor(0, 0);
        return color;
    }

    /**
     * Get a cached typeface by asset name, loading if needed
     */
    public Typeface getTypeface(String path) {
        Typeface typeface = typefaceCache.get(path);
        if (typeface == null) {
            // A name that is not in the map is loaded from assets with Typeface.createFromAsset.
            typeface = Typeface.createFromAsset(getAssets(), path);
        }
        return typeface;
    }
}
