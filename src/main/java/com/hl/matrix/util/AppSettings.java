/*
 * Caches and persists user and device settings in two Android preference files. One file belongs
 * to the current account and is named by the decimal hash of the account key; the other is a
 * shared file named app. load must run first: it captures the application and its context, reads
 * the account key, and then fills the cached fields and the string, boolean and int maps from
 * those files. Most getters return the cached value, while setters commit to the file
 * synchronously and then update the cache. A few values skip the cache and read the file on each
 * call, and widget display states are serialized to separate files in app-private storage.
 */
package com.hl.matrix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ApiUrls;
import com.hl.matrix.core.model.UIDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppSettings {
    /**
     * Held from load. The widget methods use it to resolve app-private file paths, and
     * loadDiyFonts uses it for the string resources that serve as default font values.
     */
    private MatrixApplication app;
    /**
     * Application context captured by load. Methods that open preferences through this field need
     * load to have run first; getServerUrl takes its own context instead.
     */
    private Context context;

    /**
     * Picks the per-account preference file by the decimal form of its String hashCode, so a key
     * of abc maps to a file named 96354. It must be non-null wherever it is used, because hashCode
     * is called on it.
     */
    private String accountKey;
    /**
     * Cached last view state. It stays null until load fills it; after that, getDisplayState
     * returns it without touching the file.
     */
    private UIDefine.DisplayState displayState;
    private boolean offlineTimerEnabled = false;
    /**
     * load replaces this with the stored value. The stored value defaults to -1 when unset and is
     * reset to -1 whenever the timer is disabled.
     */
    private long offlineTimerTime = 0L;
    private boolean downloadImage;
    private boolean downloadFavorite;
    private boolean offlineDownloadedFavorite = false;
    /**
     * Held as a decimal string, although the file stores it as an int.
     */
    private String maxArticleNum;
    private Set<String> notDownloadList;
    /**
     * Maps an article id to its read flag. It is persisted as a set of strings of the form id|1 or
     * id|0.
     */
    private Map<String, Boolean> markReadArticles;
    private Set<String> favoriteArticleIds;
    private Set<String> unfavoriteArticleIds;
    /**
     * Maps a subscribe id to a time string. It is persisted as a set of strings of the form
     * id|time.
     */
    private Map<String, String> markAllReadSubscribeIds;
    private Set<String> likeArticleIds;
    private Set<String> unlikeArticleIds;

    private int articleFontSizeStep;
    private String articleFontFamily;
    /**
     * Maps a font slot key to its value. load reads back only the diyFontOne and diyFontTwo keys.
     */
    private Map<String, String> diyFonts;
    private int listDisplayMode;
    private int newVersionCode;
    private int imageMode;
    private boolean knowEntryGroup;
    private int firstStartAppMode;
    private boolean tabAutoHide;
    private boolean playSound;
    private int articleSaveDayLimit;
    private boolean nightMode = false;
    private String themeMode = "";
    private int articleLineSpacingStep = 0;
    private boolean fullscreen = false;

    /**
     * String forms of the widget ids that have saved state. It is mirrored to the widget_ids key
     * in the app file each time it changes.
     */
    private Set<String> widgetIds = new HashSet<>();
    private int widgetRefreshInterval = 0;

    private String etag = "";
    private long lastModifyTime = 0;

    /**
     * Generic per-account caches behind the push and reading-device accessors. load creates them
     * empty and then fills each key with its stored or default value.
     */
    private Map<String, String> stringValues;
    private Map<String, Boolean> boolValues;
    private Map<String, Integer> intValues;

    /**
     * Must be called before any other method except getServerUrl. Calling it again rereads every
     * cached value, for example after the account key has changed.
     */
    public void load(MatrixApplication app) {
        this.app = app;
        context = app.getApplicationContext();
        intValues = new HashMap<>();
        stringValues = new HashMap<>();
        boolValues = new HashMap<>();
        // The account key must be set before the load calls below, because each of them picks its
        // preference file from it.
        accountKey = app.accountManager.getUserId();
        displayState = loadDisplayState();

        offlineTimerEnabled = loadOfflineTimerEnabled();
        offlineTimerTime = loadOfflineTimerTime();

        downloadImage = loadDownloadImage();
        downloadFavorite = loadDownloadFavorite();
        offlineDownloadedFavorite = loadOfflineDownloadedFavorite();
        maxArticleNum = loadMaxArticleNum();
        notDownloadList = loadNotDownloadList();

        markReadArticles = loadMarkReadArticles();
        favoriteArticleIds = loadFavoriteArticleIds();
        unfavoriteArticleIds = loadUnfavoriteArticleIds();
        markAllReadSubscribeIds = loadMarkAllReadSubscribeIds();
        likeArticleIds = loadLikeArticleIds();
        unlikeArticleIds = loadUnlikeArticleIds();

        articleFontSizeStep = loadArticleFontSizeStep();
        articleFontFamily = loadArticleFontFamily();
        diyFonts = loadDiyFonts();

        listDisplayMode = loadListDisplayMode();

        newVersionCode = loadNewVersionCode();
        imageMode = loadImageMode();
        knowEntryGroup = loadKnowEntryGroup();

        firstStartAppMode = loadFirstStartAppMode();
        tabAutoHide = loadTabAutoHide();

        playSound = loadPlaySound();

        articleSaveDayLimit = loadArticleSaveDayLimit();

        nightMode = loadNightMode();
        themeMode = loadThemeMode();

        articleLineSpacingStep = loadArticleLineSpacingStep();

        fullscreen = loadFullscreen();

        widgetIds = loadWidgetIds();
        widgetRefreshInterval = loadWidgetRefreshInterval();

        etag = loadEtag();
        lastModifyTime = loadLastModifyTime();

        // Seeding these keys means the unboxing getters isAutoPush and isPushAccountEmail find a
        // value after load. Of these defaults, only email_from is left as null.
        stringValues.put("read_device", loadString("read_device", "mobi"));
        stringValues.put("push_article_count", loadString("push_article_count", "20"));
        stringValues.put("push_email", loadString("push_email", ""));
        stringValues.put("email_from", loadString("email_from", null));

        boolValues.put("auto_push", loadBoolean("auto_push", false));
        boolValues.put("is_push_account_email", loadBoolean("is_push_account_email", false));
        intValues.put("push_time", loadInt("push_time", 7));
    }

    /**
     * Only swaps the key. Cached fields keep the previous account's values until load runs again,
     * while methods that read the file directly, such as isUsed, switch to the new account's file
     * at once.
     */
    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void saveDisplayState(UIDefine.DisplayState displayState) {
        // With an empty key, nothing is written and the cached state stays as it was.
        if (!accountKey.isEmpty()) {
            SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("class_type", displayState.classType);
            editor.putString("subscribe_id", displayState.subscribeID);
            editor.putString("group_id", displayState.groupID);
            editor.putString("display_type", displayState.displayType);
            editor.commit();

            this.displayState = displayState;
        }
    }

    /**
     * Reads the file only while nothing has been cached, which is the case before load has run.
     */
    public UIDefine.DisplayState getDisplayState() {
        if (displayState != null)
            return displayState;
        return loadDisplayState();
    }

    /**
     * Missing keys give class type 0, empty subscribe and group ids, and the display type unread.
     */
    public UIDefine.DisplayState loadDisplayState() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        UIDefine.DisplayState displayState = new UIDefine.DisplayState();
        displayState.classType = pref.getInt("class_type", 0);
        displayState.subscribeID = pref.getString("subscribe_id", "");
        displayState.groupID = pref.getString("group_id", "");
        displayState.displayType = pref.getString("display_type", "unread");

        return displayState;
    }

    public void setOfflineTimerEnabled(boolean state) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("offline_download_timer_state", state);
        editor.commit();

        offlineTimerEnabled = state;
        // Disabling also resets the time through setOfflineTimerTime, so the file and the cached
        // field both become -1. Enabling leaves any saved time unchanged.
        if (!state) {
            setOfflineTimerTime(-1);
        }
    }

    public boolean loadOfflineTimerEnabled() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getBoolean("offline_download_timer_state", false);
    }

    public boolean isOfflineTimerEnabled() {
        return offlineTimerEnabled;
    }

    public void setOfflineTimerTime(long time) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("offline_download_timer_time", time);
        editor.commit();

        offlineTimerTime = time;
    }

    /**
     * Returns -1 when no time has been saved.
     */
    public long loadOfflineTimerTime() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getLong("offline_download_timer_time", -1);
    }

    public long getOfflineTimerTime() {
        return offlineTimerTime;
    }

    public void setDownloadImage(boolean state) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_download_image", state);
        editor.commit();

        downloadImage = state;
    }

    public boolean isDownloadImage() {
        return downloadImage;
    }

    /**
     * Image and favorite downloads default to on when unset, while the offline-downloaded favorite
     * flag defaults to off.
     */
    private boolean loadDownloadImage() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getBoolean("is_download_image", true);
    }

    public void setDownloadFavorite(boolean state) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_download_favorite", state);
        editor.commit();

        this.downloadFavorite = state;
    }

    public boolean isDownloadFavorite() {
        return downloadFavorite;
    }

    private boolean loadDownloadFavorite() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getBoolean("is_download_favorite", true);
    }

    public void setOfflineDownloadedFavorite(boolean state) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_offline_downloaded_favorite", state);
        editor.commit();

        this.offlineDownloadedFavorite = state;
    }

    public boolean isOfflineDownloadedFavorite() {
        return offlineDownloadedFavorite;
    }

    private boolean loadOfflineDownloadedFavorite() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getBoolean("is_offline_downloaded_favorite", false);
    }

    /**
     * Zero is replaced by 100 in both the file and the cache. Passing 0 stores 100 and caches the
     * string 100; passing 50 stores 50 and caches the string 50.
     */
    public void setMaxArticleNum(int articleNum) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("max_article_num", ((articleNum == 0) ? 100 : articleNum));
        editor.commit();

        this.maxArticleNum = Integer.toString((articleNum == 0) ? 100 : articleNum);
    }

    /**
     * Returns the decimal string form of the limit, which is 100 when unset.
     */
    public String getMaxArticleNum() {
        return maxArticleNum;
    }

    private String loadMaxArticleNum() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return Integer.toString(pref.getInt("max_article_num", 100));
    }

    /**
     * The cache receives a copy of the given set, so later changes to the caller's set are not
     * seen here.
     */
    public void setNotDownloadList(Set<String> subscribeIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The key is removed and committed before the put, so the new set replaces the stored one
        // whole rather than being merged with it. Between the two commits the key is absent from
        // the file.
        editor.remove("not_download_list");
        editor.commit();

        editor.putStringSet("not_download_list", subscribeIDs);
        editor.commit();

        this.notDownloadList = new HashSet<>(subscribeIDs);
    }

    /**
     * Returns the cached set itself. Changing it does not write to the file; only the setter
     * persists changes.
     */
    public Set<String> getNotDownloadList() {
        return notDownloadList;
    }

    private Set<String> loadNotDownloadList() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        // A missing key yields a new empty set.
        return pref.getStringSet("not_download_list", new HashSet<String>());
    }

    /**
     * Each map value is unboxed, so a null value in the map throws.
     */
    public void setMarkReadArticles(Map<String, Boolean> articleIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Set<String> values = new HashSet<>();
        // Each entry is encoded as the id, a bar and then 1 or 0. For example, an unread entry for
        // a7 becomes a7|0.
        for (Map.Entry<String, Boolean> entry : articleIDs.entrySet()) {
            if (entry.getValue())
                values.add(String.format("%s%s%d", entry.getKey(), "|", 1));
            else
                values.add(String.format("%s%s%d", entry.getKey(), "|", 0));
        }
        editor.remove("mark_read_article_ids");
        editor.commit();

        editor.putStringSet("mark_read_article_ids", values);
        editor.commit();

        // The cache receives a copy of the caller's map, not the encoded strings.
        markReadArticles = new HashMap<>(articleIDs);
    }

    public Map<String, Boolean> getMarkReadArticles() {
        return markReadArticles;
    }

    /**
     * Reverses the setter's encoding by splitting each string at its first bar. Strings without a
     * bar are skipped.
     */
    private Map<String, Boolean> loadMarkReadArticles() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        Set<String> values = pref.getStringSet("mark_read_article_ids", new HashSet<String>());
        Map<String, Boolean> articleIDs = new HashMap<>();
        for (String value : values) {
            String articleID;
            int pos = value.indexOf("|");
            if (pos >= 0) {
                articleID = value.substring(0, pos);

                String isRead;
                if (pos + 1 <= value.length())
                    isRead = value.substring(pos + 1);
                else
                    isRead = "";

                // Only a literal 0 means unread. a7|0 gives false, while both a7|1 and a7| give
                // true.
                if (isRead.equals("0"))
                    articleIDs.put(articleID, false);
                else
                    articleIDs.put(articleID, true);
            }
        }
        return articleIDs;
    }

    /**
     * Uses the same remove, put and copy pattern as setNotDownloadList. The favorite and
     * unfavorite sets are stored independently, so nothing here keeps an id out of both.
     */
    public void setFavoriteArticleIds(Set<String> articleIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("favorite_article_ids");
        editor.commit();

        editor.putStringSet("favorite_article_ids", articleIDs);
        editor.commit();

        this.favoriteArticleIds = new HashSet<>(articleIDs);
    }

    public Set<String> getFavoriteArticleIds() {
        return favoriteArticleIds;
    }

    private Set<String> loadFavoriteArticleIds() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getStringSet("favorite_article_ids", new HashSet<String>());
    }

    public void setUnfavoriteArticleIds(Set<String> articleIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("unfavorite_article_ids");
        editor.commit();

        editor.putStringSet("unfavorite_article_ids", articleIDs);
        editor.commit();

        this.unfavoriteArticleIds = new HashSet<>(articleIDs);
    }

    public Set<String> getUnfavoriteArticleIds() {
        return unfavoriteArticleIds;
    }

    private Set<String> loadUnfavoriteArticleIds() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getStringSet("unfavorite_article_ids", new HashSet<String>());
    }

    /**
     * Each value is written after the bar exactly as given, so subscribe id s9 with value 42 is
     * stored as s9|42.
     */
    public void setMarkAllReadSubscribeIds(Map<String, String> subscribeIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Set<String> values = new HashSet<>();
        for (Map.Entry<String, String> entry : subscribeIDs.entrySet()) {
            values.add(String.format("%s%s%s", entry.getKey(), "|", entry.getValue()));
        }
        editor.remove("mark_all_read_subscribe_ids");
        editor.commit();

        editor.putStringSet("mark_all_read_subscribe_ids", values);
        editor.commit();

        // The cache receives a copy of the caller's map.
        this.markAllReadSubscribeIds = new HashMap<>(subscribeIDs);
    }

    public Map<String, String> getMarkAllReadSubscribeIds() {
        return markAllReadSubscribeIds;
    }

    /**
     * Splits each string at its first bar. s9|42 maps s9 to 42, s9| maps s9 to an empty string,
     * and strings without a bar are dropped.
     */
    private Map<String, String> loadMarkAllReadSubscribeIds() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        Set<String> values = pref.getStringSet("mark_all_read_subscribe_ids", new HashSet<String>());
        Map<String, String> articleIDs = new HashMap<>();
        for (String value : values) {
            String subscribeID;
            int pos = value.indexOf("|");
            if (pos >= 0) {
                subscribeID = value.substring(0, pos);

                String time;
                if (pos + 1 <= value.length())
                    time = value.substring(pos + 1);
                else
                    time = "";

                articleIDs.put(subscribeID, time);
            }
        }
        return articleIDs;
    }

    /**
     * The like and unlike sets follow the same remove, put and copy pattern as the favorite sets,
     * each under its own key.
     */
    public void setLikeArticleIds(Set<String> articleIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("like_article_ids");
        editor.commit();

        editor.putStringSet("like_article_ids", articleIDs);
        editor.commit();

        this.likeArticleIds = new HashSet<>(articleIDs);
    }

    public Set<String> getLikeArticleIds() {
        return likeArticleIds;
    }

    private Set<String> loadLikeArticleIds() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getStringSet("like_article_ids", new HashSet<String>());
    }

    public void setUnlikeArticleIds(Set<String> articleIDs) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("unlike_article_ids");
        editor.commit();

        editor.putStringSet("unlike_article_ids", articleIDs);
        editor.commit();

        this.unlikeArticleIds = new HashSet<>(articleIDs);
    }

    public Set<String> getUnlikeArticleIds() {
        return unlikeArticleIds;
    }

    private Set<String> loadUnlikeArticleIds() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getStringSet("unlike_article_ids", new HashSet<String>());
    }

    /**
     * Not cached. markUsed writes and isUsed reads the current account's file directly, so both
     * follow a change of account key at once.
     */
    public void markUsed() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_used", true);
        editor.commit();
    }

    public boolean isUsed() {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getBoolean("is_used", false);
    }

    public void setNewVersionCode(int newVersionCode) {
        // From here on, values live in the shared app file, so they apply to every account rather
        // than to the current one only.
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("new_version_code", newVersionCode);
        editor.commit();
        this.newVersionCode = newVersionCode;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    private int loadNewVersionCode() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // Returns -1 when no version code has been saved.
        return pref.getInt("new_version_code", -1);
    }

    public void setArticleFontSizeStep(int articleFontSizeStep) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("article_font_size_step", articleFontSizeStep);
        editor.commit();
        this.articleFontSizeStep = articleFontSizeStep;
    }

    public int getArticleFontSizeStep() {
        return articleFontSizeStep;
    }

    private int loadArticleFontSizeStep() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // The size step defaults to 3, and the font family below defaults to systemNormal.
        return pref.getInt("article_font_size_step", 3);
    }

    public void setArticleFontFamily(String articleFontFamily) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("article_font_family", articleFontFamily);
        editor.commit();
        this.articleFontFamily = articleFontFamily;
    }

    public String getArticleFontFamily() {
        return articleFontFamily;
    }

    private String loadArticleFontFamily() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getString("article_font_family", "systemNormal");
    }

    /**
     * Accepts any key. Keys other than the two that load reads stay in the cache only until the
     * next load, although they remain in the file.
     */
    public void putDiyFont(String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
        diyFonts.put(key, value);
    }

    /**
     * Unknown keys give an empty string rather than null.
     */
    public String getDiyFont(String key) {
        String value = diyFonts.get(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    private Map<String, String> loadDiyFonts() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        Map<String, String> diyFonts = new HashMap<>();
        // Missing font values fall back to the app's string resources.
        diyFonts.put("diyFontOne", pref.getString("diyFontOne", app.getString(R.string.diy_font_one)));
        diyFonts.put("diyFontTwo", pref.getString("diyFontTwo", app.getString(R.string.diy_font_two)));
        return diyFonts;
    }

    public void setListDisplayMode(int listDisplayMode) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("list_display_mode", listDisplayMode);
        editor.commit();
        this.listDisplayMode = listDisplayMode;
    }

    public int getListDisplayMode() {
        return listDisplayMode;
    }

    private int loadListDisplayMode() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getInt("list_display_mode", 1);
    }

    public void setImageMode(int imageMode) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("image_mode", imageMode);
        editor.commit();
        this.imageMode = imageMode;
    }

    public int getImageMode() {
        return imageMode;
    }

    private int loadImageMode() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getInt("image_mode", 0);
    }

    /**
     * One-way: nothing here sets this flag back to false.
     */
    public void markKnowEntryGroup() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("know_entry_group", true);
        editor.commit();
        knowEntryGroup = true;
    }

    public boolean isKnowEntryGroup() {
        return knowEntryGroup;
    }

    private boolean loadKnowEntryGroup() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getBoolean("know_entry_group", false);
    }

    public void setFirstStartAppMode(int firstStartAppMode) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("first_start_app_mode", firstStartAppMode);
        editor.commit();
        this.firstStartAppMode = firstStartAppMode;
    }

    public int getFirstStartAppMode() {
        return firstStartAppMode;
    }

    private int loadFirstStartAppMode() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getInt("first_start_app_mode", 0);
    }

    public void setTabAutoHide(boolean state) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_tab_auto_hide", state);
        editor.commit();

        this.tabAutoHide = state;
    }

    public boolean isTabAutoHide() {
        return tabAutoHide;
    }

    private boolean loadTabAutoHide() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getBoolean("is_tab_auto_hide", false);
    }

    public void setPlaySound(boolean state) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_play_sound", state);
        editor.commit();

        this.playSound = state;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    private boolean loadPlaySound() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getBoolean("is_play_sound", false);
    }

    public void setArticleSaveDayLimit(int articleSaveDayLimit) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("article_save_day_limit", articleSaveDayLimit);
        editor.commit();
        this.articleSaveDayLimit = articleSaveDayLimit;
    }

    public int getArticleSaveDayLimit() {
        return articleSaveDayLimit;
    }

    private int loadArticleSaveDayLimit() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getInt("article_save_day_limit", 1);
    }

    public void setNightMode(boolean nightMode) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_night_mode", nightMode);
        editor.commit();
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    private boolean loadNightMode() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getBoolean("is_night_mode", false);
    }

    public void setThemeMode(String themeMode) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("theme_mode", themeMode);
        editor.commit();
        this.themeMode = themeMode;
    }

    public String getThemeMode() {
        return themeMode;
    }

    private String loadThemeMode() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // Defaults to daylight. Night mode is a separate boolean that defaults to false, and
        // nothing here ties the two together.
        return pref.getString("theme_mode", "daylight");
    }

    public void setArticleLineSpacingStep(int articleLineSpacingStep) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("article_line_spacing_step", articleLineSpacingStep);
        editor.commit();
        this.articleLineSpacingStep = articleLineSpacingStep;
    }

    public int getArticleLineSpacingStep() {
        return articleLineSpacingStep;
    }

    private int loadArticleLineSpacingStep() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getInt("article_line_spacing_step", 3);
    }

    public void setFullscreen(boolean fullscreen) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_fullscreen", fullscreen);
        editor.commit();
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    private boolean loadFullscreen() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getBoolean("is_fullscreen", false);
    }

    private Set<String> loadWidgetIds() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // Returns the stored set, or a new empty set when unset. load keeps the result as the
        // cached widget id set, which the later add and remove calls change in place.
        return pref.getStringSet("widget_ids", new HashSet<String>());
    }

    /**
     * Records the id and its display state. The state is serialized to an app-private file named
     * by the id's hashCode, which for an Integer is its own value, so widget 17 uses a file named
     * 17.
     */
    public void saveWidgetState(Integer appWidgetId, UIDefine.DisplayState displayState) {
        widgetIds.add(appWidgetId.toString());
        // Any IOException, including one raised while serializing, is swallowed. The id is still
        // added and saved below, so loadWidgetState can return null for an id that is recorded.
        try {
            File storeFile = app.getFileStreamPath(String.format("%d", appWidgetId.hashCode()));
            ObjectOutputStream oos = new ObjectOutputStream(
                    new FileOutputStream(storeFile));
            oos.writeObject(displayState);
            oos.close();
        } catch (IOException ignore) {
        }
        // Rewrites widget_ids after each change, so the stored list matches the in-memory set.
        saveWidgetIds();
    }

    /**
     * Removes the id and deletes its file. A missing file is fine, because the result of delete is
     * ignored.
     */
    public void removeWidgetState(Integer appWidgetId) {
        widgetIds.remove(appWidgetId.toString());
        File storeFile = app.getFileStreamPath(String.format("%d", appWidgetId.hashCode()));
        storeFile.delete();
        saveWidgetIds();
    }

    /**
     * Returns the live cached set, not a copy.
     */
    public Set<String> getWidgetIds() {
        return widgetIds;
    }

    /**
     * Returns null when the file is missing, cannot be read, or holds an object that does not cast
     * to the display state type.
     */
    public UIDefine.DisplayState loadWidgetState(Integer appWidgetId) {
        UIDefine.DisplayState displayState = null;

        try {
            File storeFile = app.getFileStreamPath(String.format("%d", appWidgetId.hashCode()));
            ObjectInputStream ois = new ObjectInputStream(
                    new FileInputStream(storeFile));
            // Reads a single object, which is the one saveWidgetState wrote.
            displayState = (UIDefine.DisplayState) ois.readObject();
        } catch (Exception ignore) {
        }

        return displayState;
    }

    /**
     * Writes the whole current set, removing the key first as the other set setters do.
     */
    private void saveWidgetIds() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("widget_ids");
        editor.commit();

        editor.putStringSet("widget_ids", widgetIds);
        editor.commit();
    }

    public void setWidgetRefreshInterval(int interval) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("widget_refresh_interval", interval);
        editor.commit();
        this.widgetRefreshInterval = interval;
    }

    public int getWidgetRefreshInterval() {
        return widgetRefreshInterval;
    }

    public int loadWidgetRefreshInterval() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // Returns an interval of 2 when unset.
        return pref.getInt("widget_refresh_interval", 2);
    }

    public void setEtag(String etag) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("etag", etag);
        editor.commit();
        this.etag = etag;
    }

    public String getEtag() {
        return etag;
    }

    public String loadEtag() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getString("etag", "");
    }

    /**
     * Read as an int and widened to long; returns 0 when unset.
     */
    public long loadLastModifyTime() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getInt("last_modify_time", 0);
    }

    /**
     * Generic one-way flags in the app file. markFlag sets a key to true, and isFlag returns false
     * for any key that was never marked.
     */
    public void markFlag(String key) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, true);
        editor.commit();
    }

    public boolean isFlag(String key) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    /**
     * Read and written directly, without a cache; returns an empty string when unset.
     */
    public void setUsedVersionName(String versionName) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("used_version_name", versionName);
        editor.commit();
    }

    public String getUsedVersionName() {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getString("used_version_name", "");
    }

    /**
     * The server every URL is built on ("http://host:port"): the one saved by the About screen
     * switch, else the system property matrix.server, else the built-in address. It is read before
     * load, so it takes the context.
     */
    public String getServerUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        return pref.getString("server_url", System.getProperty("matrix.server", ApiUrls.primaryUrl));
    }

    /**
     * Uses the context stored by load, unlike getServerUrl. Because the value is not cached, the
     * next getServerUrl call sees it immediately.
     */
    public void setServerUrl(String url) {
        SharedPreferences pref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("server_url", url);
        editor.commit();
    }


    /**
     * The push and device accessors below share putString, putBoolean and putInt. These write to
     * the current account's file and then update the matching map.
     */
    public void setReadDevice(String device) {
        putString("read_device", device);
    }

    /**
     * Returns the cached value, which is mobi when nothing was saved before load ran.
     */
    public String getReadDevice() {
        return stringValues.get("read_device");
    }

    public void setPushArticleCount(String count) {
        putString("push_article_count", count);
    }

    /**
     * Returns an empty string when the map holds no value for the key.
     */
    public String getPushArticleCount() {
        String count = stringValues.get("push_article_count");
        if (count == null) return "";
        else return count;
    }

    public void setAutoPush(boolean state) {
        putBoolean("auto_push", state);
    }

    /**
     * Unboxes the cached value, which load seeds with false when unset.
     */
    public boolean isAutoPush() {
        return boolValues.get("auto_push");
    }

    public void setPushEmail(String email) {
        putString("push_email", email);
    }

    public String getPushEmail() {
        return stringValues.get("push_email");
    }

    /**
     * load seeds email_from from the account's file, so getEmailFrom returns null only while no
     * sender address has been saved.
     */
    public void setEmailFrom(String from) {
        putString("email_from", from);
    }

    public String getEmailFrom() {
        return stringValues.get("email_from");
    }

    public void setPushAccountEmail(boolean state) {
        putBoolean("is_push_account_email", state);
    }

    public boolean isPushAccountEmail() {
        return boolValues.get("is_push_account_email");
    }

    public void setPushTime(int time) {
        putInt("push_time", time);
    }

    /**
     * Falls back to 7, the same default load uses, when the map has no entry.
     */
    public int getPushTime() {
        Integer value = intValues.get("push_time");
        if (value != null) return value;
        else return 7;
    }

    /**
     * These three helpers read the current account's file with a default value. load uses them to
     * seed the generic maps.
     */
    private String loadString(String key, String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    private boolean loadBoolean(String key, boolean defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    private int loadInt(String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    /**
     * The map is updated after commit returns, whatever result commit gives.
     */
    private void putInt(String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
        intValues.put(key, value);
    }

    /**
     * Follows the same write-then-cache order as putInt, for string values.
     */
    private void putString(String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
        stringValues.put(key, value);
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(Integer.toString(accountKey.hashCode()), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
        boolValues.put(key, value);
    }
}
