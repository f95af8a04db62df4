/*
 * Drives the app end to end under Robolectric: it builds real activities and services, clicks
 * their views, and checks saved settings, themed windows, scheduled alarms, the widget's remote
 * views, database rows and crash reports read back from the server at server.baseUrl(). The
 * helpers chain together: signInSubscribed signs in and subscribes, openSettings and
 * openOfflineDownload navigate from the main screen, and open turns the last started intent into a
 * live activity. MatrixApplication.instance, its settings and the shadow system services are
 * shared by every step, so each test depends on the order of its own clicks. After each test the
 * AsyncTask pool is drained.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hl.matrix.api.ArticleApi;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.app.MatrixService;
import com.hl.matrix.core.model.ApiUrls;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.ui.activities.AboutActivity;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.activities.BrowserFromExternalActivity;
import com.hl.matrix.ui.activities.KindlePushSettingActivity;
import com.hl.matrix.ui.activities.LoginActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.activities.OfflineDownloadActivity;
import com.hl.matrix.ui.activities.OfflineDownloadTimerActivity;
import com.hl.matrix.ui.activities.SelectThemeColorActivity;
import com.hl.matrix.ui.activities.SettingsActivity;
import com.hl.matrix.ui.activities.YilanWidgetConfigure;
import com.hl.matrix.ui.adapters.WidgetAdapter;
import com.hl.matrix.ui.widgets.YilanWidgetProvider;
import com.hl.matrix.util.FileUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Settings, themes, offline download, widget, background upkeep, update, crash and About. */
public class SettingsJobsTest extends AppTestBase {

    /** Lets the lists and requests a test started land in that test, not in the next one. */
    @After
    public void letBackgroundWorkLand() throws Exception {
        // The cast relies on AsyncTask.THREAD_POOL_EXECUTOR being a ThreadPoolExecutor, which is
        // what exposes getActiveCount.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A condition that never holds turns waitFor into a pause, giving queued work time to
        // reach the pool; without it the active count could read zero before any task had started.
        waitFor(() -> false, 300);
        // Then waits up to 5000 ms for no pool thread to be busy, so one test's tasks do not
        // change the shared application state the next test starts from.
        waitFor(() -> tasks.getActiveCount() == 0, 5000);
    }

    /**
     * Checks that the screen started the expected activity, then builds that activity from the
     * very intent it sent, so the extras it carried reach onCreate. Robolectric's
     * getNextStartedActivity removes the intent it returns, so each started screen can be opened
     * once; if nothing was started, the call fails with a NullPointerException rather than an
     * assertion.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The settings row lives on the person tab, so that tab is selected first and given 300 ms to
     * settle before the row is clicked.
     */
    private static SettingsActivity openSettings(MainTabActivity main) throws Exception {
        main.findViewById(R.id.person_tab).performClick();
        waitFor(() -> false, 300);
        main.findViewById(R.id.settings_layout).performClick();
        return open(main, SettingsActivity.class);
    }

    /**
     * Clicks a settings row, which shows a list dialog, and picks the zero-based item from the
     * most recently shown dialog.
     */
    private static void choose(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void settingsSaveAndOpenTheirScreens() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        // The four choices map in order to the four strings in shown; the first two are checked by
        // their literal labels, the last two through the string arrays at the same indices.
        choose(settings, R.id.list_display_mode_layout, 2);
        choose(settings, R.id.image_mode_layout, 1);
        choose(settings, R.id.first_start_mode_layout, 1);
        choose(settings, R.id.widget_refresh_interval_layout, 4);
        // Each switch is clicked once, so both settings end up true only if they start off false,
        // which the later check of isTabAutoHide and isPlaySound relies on.
        settings.findViewById(R.id.switch_tab_auto_hide).performClick();
        settings.findViewById(R.id.switch_play_sound).performClick();
        // Reading labels 1 and 4 from the resource arrays keeps these checks in step with the
        // resources instead of copied text.
        String[] shown = {"无图", "不自动加载图片", settings.getResources().getStringArray(R.array.first_start_app_mode)[1],
                settings.getResources().getStringArray(R.array.widget_refresh_interval)[4]};
        // A new settings screen reads back what was saved.
        SettingsActivity again = openSettings(main);
        // The second settings screen is a new activity, so its rows can only show these labels if
        // they were loaded from stored preferences.
        for (String text : shown) {
            assertTrue(screenText(again), screenText(again).contains(text));
        }
        MatrixApplication app = MatrixApplication.instance;
        assertTrue(app.settings.isTabAutoHide() && app.settings.isPlaySound());
        // The hidden tab bar takes effect while a list loads.
        main.setLoading(true);
        assertEquals(View.GONE, main.findViewById(R.id.tab_layout).getVisibility());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.select_theme_layout, R.id.kindle_push_layout, R.id.about_layout};
        Class<?>[] screens = {SelectThemeColorActivity.class, KindlePushSettingActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            again.findViewById(rows[i]).performClick();
            // Only the class of the started intent is checked; the target screens are not built
            // here.
            assertEquals(screens[i].getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void themeColourAndNightModeRethemeOpenScreens() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MatrixApplication app = MatrixApplication.instance;
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.select_theme_layout).performClick();
        SelectThemeColorActivity themes = open(settings, SelectThemeColorActivity.class);
        themes.findViewById(R.id.red_theme).performClick();
        // A short pause lets recolouring work posted by the click run before any view is read.
        waitFor(() -> false, 100);
        assertEquals(View.VISIBLE, themes.findViewById(R.id.red_theme_checked).getVisibility());
        assertEquals(View.GONE, themes.findViewById(R.id.blue_theme_checked).getVisibility());
        assertEquals("red", app.settings.getThemeMode());
        // The expected colour is resolved from the theme attribute now, so the test still holds if
        // the red value in the resources changes.
        int red = app.getThemeColor(R.attr.theme_color);
        // The screens already open take the new colour.
        assertEquals(red, main.getWindow().getStatusBarColor());
        assertEquals(red, settings.getWindow().getStatusBarColor());
        // The badge background is read as a ColorDrawable; any other drawable type would fail here
        // with a ClassCastException.
        assertEquals(red, ((ColorDrawable) main.findViewById(R.id.unread_count_view).getBackground()).getColor());

        // Night mode from the person tab, and back to the chosen colour.
        TextView tabText = (TextView) main.findViewById(R.id.my_article_text);
        // The day text colour is the baseline: night mode must change it and switching back must
        // restore exactly this value.
        int dayText = tabText.getCurrentTextColor();
        // change_mode toggles: the first click turns night mode on and the second turns it off.
        main.findViewById(R.id.change_mode).performClick();
        waitFor(() -> false, 100);
        assertTrue(app.settings.isNightMode());
        assertTrue(tabText.getCurrentTextColor() != dayText);
        // While night mode is on, the person tab offers the daylight label.
        assertTrue(screenText(main).contains(main.getString(R.string.daylight_mode)));
        main.findViewById(R.id.change_mode).performClick();
        waitFor(() -> false, 100);
        assertEquals(dayText, tabText.getCurrentTextColor());
        // Leaving night mode must restore the chosen red, not a default theme colour.
        assertEquals(red, main.getWindow().getStatusBarColor());
    }

    /** Signs in a new user subscribed to site s01 (Droid Weekly) and starts the main screen, which syncs it. */
    private static MainTabActivity signInSubscribed() throws Exception {
        // Subscribes through the app's own client so the server already holds the subscription
        // when the main screen syncs.
        signInNewUser("dora");
        MatrixApplication app = MatrixApplication.instance;
        Site site = new Site();
        site._id = "s01";
        site.url = "http://droid.example/feed";
        // A one-element array lets the anonymous handler set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        boolean[] done = {false};
        app.subscribeClient.subscribeSite(site, new GroupItem(), new AsyncHttpResponseHandler() {
            public void onSuccess(int code, Header[] headers, byte[] body) { done[0] = true; }
            // On failure done stays false, so waitFor gives up and the assertion below fails.
            public void onFailure(int code, Header[] headers, byte[] body, Throwable e) { }
        });
        assertTrue(waitFor(() -> done[0]));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The main screen's sync fills the subscribe manager; waiting for a non-empty group tree
        // ensures later screens see the subscribed site.
        assertTrue(waitFor(() -> !app.subscribeManager.buildGroupTree().isEmpty()));
        return main;
    }

    /**
     * The account is signed in and subscribed first, because a signed-out download screen refuses
     * to start, as the group test shows.
     */
    private static OfflineDownloadActivity openOfflineDownload() throws Exception {
        MainTabActivity main = signInSubscribed();
        main.findViewById(R.id.person_tab).performClick();
        waitFor(() -> false, 300);
        main.findViewById(R.id.download_layout).performClick();
        return open(main, OfflineDownloadActivity.class);
    }

    /** Fires the pending progress alarm, as AlarmManager would after 500 ms. */
    private static void fireAlarm() throws Exception {
        // Only the next scheduled alarm is sent; if none is pending the call just pauses, and the
        // 100 ms pause lets work the broadcast started reach the screen.
        AlarmManager am = (AlarmManager) MatrixApplication.instance.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        if (alarm != null) {
            // Sending the PendingIntent delivers what the alarm would, here the progress refresh.
            alarm.operation.send();
        }
        waitFor(() -> false, 100);
    }

    @Test
    public void offlineDownloadThenReadWithoutServer() throws Exception {
        OfflineDownloadActivity offline = openOfflineDownload();
        MatrixApplication app = MatrixApplication.instance;
        // No useWifi call comes before this, so the start button raises a confirmation dialog, and
        // progress appears only after its positive button.
        offline.findViewById(R.id.start_download_btn).performClick();
        // On mobile data the download waits for the person's OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 50);
        // Right after starting, the progress text is formatted with 0 and the start button now
        // reads cancel.
        assertTrue(screenText(offline).contains(String.format(offline.getString(R.string.download_articles_progress), 0)));
        assertTrue(screenText(offline).contains(offline.getString(R.string.cancel)));
        // Each fired alarm refreshes the progress display; the cap of 100 rounds bounds the loop
        // at about 100 × 100 ms = 10 s of pauses if downloading never stops.
        for (int i = 0; i < 100 && app.offlineDownloader.isDownloading(); i++) {
            fireAlarm();
        }
        // One more alarm after isDownloading turns false lets the screen draw its final state.
        fireAlarm();
        // The two 3s are the finished and the total count: all three articles of the subscribed
        // site.
        assertTrue(screenText(offline), screenText(offline).contains(String.format(offline.getString(R.string.download_complete), 3, 3)));
        String image = app.newsCache.getImages("a01").get(0).url;
        // The first image recorded for a01 must exist in the image loader's disk cache, which
        // shows images were fetched and not only text.
        assertTrue(ImageLoader.getInstance().getDiskCache().get(image).exists());

        // Without the server the downloaded article opens from the device.
        ApiUrls.primaryUrl = "http://127.0.0.1:1";
        // The primary URL is pointed at a port where nothing listens and a new ArticleApi is built
        // after the change, so any network fetch fails and the article can only come from local
        // storage.
        app.articleApi = new ArticleApi();
        Intent read = new Intent(offline, ArticleActivity.class)
                .putStringArrayListExtra("article_id_list_extra", new ArrayList<>(Arrays.asList("a01")));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, read).setup().get();
        WebView web = (WebView) article.findViewById(R.id.news_webview);
        // The article screen loads the bundled asset page, and the text reaches it through the
        // JavaScript interface named adapter.
        assertTrue(waitFor(() -> "file:///android_asset/www/index.html".equals(shadowOf(web).getLastLoadedUrl())));
        Object page = shadowOf(web).getJavascriptInterface("adapter");
        // Reflection calls getContent on whatever object was registered, without depending on its
        // class.
        assertTrue(String.valueOf(page.getClass().getMethod("getContent").invoke(page)).contains("Ten layout tricks"));
    }

    @Test
    public void offlineDownloadGroupsRulesAndCancel() throws Exception {
        MatrixApplication app = MatrixApplication.instance;
        // A screen built before any sign-in must refuse to start and explain why in a toast.
        OfflineDownloadActivity signedOut = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        signedOut.findViewById(R.id.start_download_btn).performClick();
        assertEquals(app.getString(R.string.login_in_use_offline_download), ShadowToast.getTextOfLatestToast());

        OfflineDownloadActivity offline = openOfflineDownload();
        // Wi-Fi is set before any start, so the later start runs without a confirmation dialog.
        useWifi();
        // Unchecking the only group, with favorites off, leaves nothing to download.
        offline.findViewById(R.id.go_select_download_list).performClick();
        assertTrue(screenText(offline).contains(app.getString(R.string.select_site)));
        ExpandableListView groups = (ExpandableListView) offline.findViewById(R.id.select_subscribe_list);
        // Builds the first group's row straight from the adapter; clicking it unchecks the whole
        // group.
        View group = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        assertTrue(screenText(group).contains("Default"));
        group.performClick();
        // Settings store exclusions: one unchecked group gives one entry, and an empty list means
        // everything is selected.
        assertEquals(1, app.settings.getNotDownloadList().size());
        // Back leaves the selection panel, and the same activity stays in use afterwards.
        offline.onBackPressed();
        // The assertion after this click shows favourites were on, so the click turns them off.
        offline.findViewById(R.id.is_download_favorite).performClick();
        assertTrue(!app.settings.isDownloadFavorite());
        offline.findViewById(R.id.start_download_btn).performClick();
        assertEquals(app.getString(R.string.select_group_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!app.offlineDownloader.isDownloading());

        // Select all again, start on Wi-Fi without asking, then cancel.
        offline.findViewById(R.id.go_select_download_list).performClick();
        offline.findViewById(R.id.select_all_layout).performClick();
        assertTrue(app.settings.getNotDownloadList().isEmpty());
        offline.onBackPressed();
        offline.findViewById(R.id.start_download_btn).performClick();
        assertTrue(app.offlineDownloader.isDownloading());
        // A second click on the same button while a download runs cancels it.
        offline.findViewById(R.id.start_download_btn).performClick();
        assertTrue(!app.offlineDownloader.isDownloading());
        // Firing the pending progress alarm lets the screen redraw with its idle label.
        fireAlarm();
        assertTrue(screenText(offline).contains(app.getString(R.string.start_download)));
        waitFor(() -> false, 1000);
        // A full second after cancelling the downloader still must not report finished, so
        // cancelled work does not complete in the background.
        assertTrue(!app.offlineDownloader.isFinished());
    }

    @Test
    public void dailyDownloadTimer() throws Exception {
        OfflineDownloadActivity offline = openOfflineDownload();
        MatrixApplication app = MatrixApplication.instance;
        // The system binds the timer screen to MatrixService.
        MatrixService service = Robolectric.buildService(MatrixService.class).create().get();
        // Robolectric does not connect bound services by itself; registering this service's binder
        // for its ComponentName lets the timer screen's bindService reach it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MatrixService.class), service.onBind(null));
        offline.findViewById(R.id.offline_download_timer).performClick();
        OfflineDownloadTimerActivity timer = open(offline, OfflineDownloadTimerActivity.class);
        TimePicker picker = (TimePicker) timer.findViewById(R.id.choose_time_picker);
        picker.setCurrentHour(6);
        // 6:30 is then checked in the alarm's trigger time and in the download screen's text.
        picker.setCurrentMinute(30);
        timer.findViewById(R.id.start_timer_task_btn).performClick();
        waitFor(() -> false, 100);
        // Starting the timer closes the timer screen.
        assertTrue(timer.isFinishing());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // The trigger time is read through the default Calendar, in local time, the same way the
        // picker's hour and minute are meant.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The alarm must be the next 6:30, strictly ahead and within 24 hours: at 07:00, say, it
        // must be tomorrow's 06:30, 23.5 hours away.
        assertTrue(alarm.getTriggerAtMs() < System.currentTimeMillis() + 24 * 3600 * 1000L);
        OfflineDownloadActivity again = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        // A freshly built download screen shows the stored time with a two-digit hour.
        assertTrue(screenText(again), screenText(again).contains("06:30"));

        // At that time, on Wi-Fi, the download runs by itself.
        useWifi();
        // Sending the alarm's PendingIntent does what the system would do at 06:30.
        alarm.operation.send();
        // Progress alarms are fired until the downloader reports finished, capped at 100 rounds.
        for (int i = 0; i < 100 && !app.offlineDownloader.isFinished(); i++) {
            fireAlarm();
        }
        // The timed run counts the same three articles as a manual download.
        assertEquals(3, app.offlineDownloader.getTotalCount());
    }

    /** Adds the widget to the home screen and picks the site Droid Weekly (row 1, after the group) on its configure screen. */
    private static int addWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(MatrixApplication.instance));
        // Robolectric creates the widget instance and returns its id, which the configure screen
        // gets through the standard extra.
        int id = widgets.createWidget(YilanWidgetProvider.class, R.layout.widget_provider_layout);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        YilanWidgetConfigure config = Robolectric.buildActivity(YilanWidgetConfigure.class, configure).setup().get();
        ListView items = (ListView) config.findViewById(R.id.select_widget_item);
        // getView with a null convertView builds a fresh row each call, so the row read here and
        // the row clicked below are separate views of the same item.
        assertTrue(screenText(items.getAdapter().getView(1, null, items)).contains("Droid Weekly"));
        items.getAdapter().getView(1, null, items).performClick();
        // RESULT_OK tells the host the widget is configured; the title then updates through the
        // widget manager in the background.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertTrue(waitFor(() -> screenText(widgets.getViewFor(id)).contains("Matrix - Droid Weekly")));
        return id;
    }

    private static void useWifi() {
        ConnectivityManager cm = (ConnectivityManager) MatrixApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected Wi-Fi one, the case in which downloads
        // start without a confirmation dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void homeScreenWidget() throws Exception {
        signInSubscribed();
        MatrixApplication app = MatrixApplication.instance;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = addWidget();

        // The list rows come from the widget's RemoteViewsService; tapping one opens that article.
        Intent list = new Intent(app, WidgetAdapter.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The row factory comes from building the service with the same intent a launcher would
        // pass.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetAdapter.class, list).create().get().onGetViewFactory(list);
        // The factory is asked to reload on every poll until it reports three rows, since the
        // articles arrive in the background.
        assertTrue(waitFor(() -> {
            rows.onDataSetChanged();
            return rows.getCount() == 3;
        }));
        RemoteViews first = rows.getViewAt(0);
        // With the collection-child flag, apply stores the row's fill-in response on the view as a
        // tag, which is read back below.
        first.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View row = first.apply(app, new FrameLayout(app));
        assertTrue(screenText(row).startsWith("Ten layout tricks"));
        // The fill-in extras go into an intent for MainTabActivity, and the main screen forwards
        // to the browser screen with the article id.
        Intent fill = ((RemoteViews.RemoteResponse) row.getTag(com.android.internal.R.id.fillInIntent)).getLaunchOptions(row).first;
        MainTabActivity fromWidget = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(app, MainTabActivity.class).putExtras(fill)).setup().get();
        Intent browser = shadowOf(fromWidget).getNextStartedActivity();
        assertEquals(BrowserFromExternalActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("a01", browser.getStringExtra("article_id"));

        // Tapping the title opens the site's article list.
        widgets.getViewFor(id).findViewById(R.id.widget_titlebar).performClick();
        Intent title = shadowOf(app).getNextStartedActivity();
        assertEquals("app_open_subscribe_article_list", title.getStringExtra("app_open_type_extra"));
        // The default of 0 marks a missing extra; the widget must send 3.
        assertEquals(3, title.getIntExtra("display_class_extra", 0));

        // The refresh button shows the loading text until the articles are back.
        widgets.getViewFor(id).findViewById(R.id.refresh_widget_list).performClick();
        boolean loading = false;
        for (int i = 0; i < 50 && !loading; i++) {
            // The main looper is stepped one task at a time, up to 50, so the short-lived loading
            // text is seen before the refresh completes.
            shadowOf(Looper.getMainLooper()).runOneTask();
            loading = screenText(widgets.getViewFor(id)).contains(app.getString(R.string.loading));
        }
        assertTrue(loading);
        assertTrue(waitFor(() -> !screenText(widgets.getViewFor(id)).contains(app.getString(R.string.loading))));
    }

    @Test
    public void backgroundUpkeep() throws Exception {
        // On Wi-Fi the main screen fetches the startup image and keeps its ETag.
        useWifi();
        signInSubscribed();
        MatrixApplication app = MatrixApplication.instance;
        File startup = new File(FileUtils.getAppImageFile(app, ApiUrls.startupImageUrl()));
        // The startup image is saved under a path derived from its URL; both a non-empty file and
        // a stored ETag must appear.
        assertTrue(waitFor(() -> startup.length() > 0 && !app.settings.getEtag().isEmpty()));

        int id = addWidget();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Waiting for a03 in the database ensures all three articles are stored before they are
        // aged.
        assertTrue(waitFor(() -> app.dbHelper.getNewsSummaries().containsKey("a03")));
        waitFor(() -> false, 500);
        // The service redraws the widgets when it starts, and cleans up two minutes after each start.
        ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_title)).setText("");
        // startCommand(0, 1) passes no flags and start id 1.
        MatrixService service = Robolectric.buildService(MatrixService.class).create().startCommand(0, 1).get();
        assertTrue(waitFor(() -> screenText(widgets.getViewFor(id)).contains("Matrix - Droid Weekly")
                && !screenText(widgets.getViewFor(id)).contains(app.getString(R.string.loading))));
        // a02 is made a favourite so that, although aged like a03, it must survive the cleanup.
        app.newsCache.addToFavorite("a02", "");
        // As if a02 and a03 had been saved ten days ago; the default keeps articles seven days.
        for (String old : Arrays.asList("a02", "a03")) {
            NewsSummary summary = app.newsCache.getSummary(old);
            // Ten days is 10 × 24 × 3600 × 1000 = 864,000,000 ms, well past the seven-day limit.
            summary.createAt -= 10 * 24 * 3600 * 1000L;
            // The summary is written back under the current user id so the cleanup sees the aged
            // timestamp.
            app.dbHelper.updateNewsSummary(summary, app.accountManager.getUserId());
        }

        // Message code 1 sent through the service's Messenger runs the cleanup at once, as the
        // assertions below show.
        new Messenger(service.onBind(null)).send(Message.obtain(null, 1));
        // a03 is old and not a favourite, so it goes; a02 is old but a favourite, and a01 was
        // never aged.
        assertTrue(waitFor(() -> !app.dbHelper.getNewsSummaries().containsKey("a03")));
        assertTrue(app.dbHelper.getNewsSummaries().containsKey("a02"));
        assertTrue(app.dbHelper.getNewsSummaries().containsKey("a01"));
    }

    @Test
    public void newerVersionOffersUpdateDialog() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The update check runs when the main screen starts; the dialog title must name the newer
        // version.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains("1.1.0")));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("Faster sync"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built on the server base URL, so it follows whichever server the
        // app uses.
        assertEquals(server.baseUrl() + "/app/download/reader-1.1.0.apk", download.getDataString());
    }

    @Test
    public void uncaughtExceptionIsLoggedAndReported() throws Exception {
        MatrixApplication app = MatrixApplication.instance;
        // nanoTime makes the marker unique, so an older report with similar text cannot satisfy
        // the search.
        String marker = "crash-test-" + System.nanoTime();
        // The thread is never started; it only supplies the thread argument for the handler.
        Thread worker = new Thread(() -> { }, "worker");
        // What the runtime does with an exception nothing caught on that thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new IllegalStateException(marker));
        // The \\A delimiter matches only at the start of input, so next returns the whole response
        // body.
        String reports = new Scanner(new URL(server.baseUrl() + "/api/crash/").openStream(), "UTF-8").useDelimiter("\\A").next();
        JSONObject report = null;
        JSONArray all = new JSONArray(reports);
        // When several reports contain the marker, the last one wins.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("log").contains(marker)) {
                report = all.getJSONObject(i);
            }
        }
        assertTrue(reports, report != null);
        assertTrue(report.getString("log").contains("IllegalStateException"));
        // The log file name is the prefix, fourteen digits, then .log.
        assertTrue(report.getString("file").matches("Yilan-Android-\\d{14}\\.log"));
        assertEquals("1.0", report.getString("version"));
        assertTrue(report.getString("systeminfo").contains("Android"));
        // The server took it, so the log is not kept on the device.
        for (String name : app.getFilesDir().list()) {
            assertTrue(name, !name.startsWith("Yilan-Android-"));
        }
    }

    @Test
    public void aboutScreenSwitchesServer() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = open(settings, AboutActivity.class);
        assertTrue(screenText(about).contains("1.0"));
        View logo = about.findViewById(R.id.logo_img);
        // Nine taps must leave the input hidden and the tenth must show it, so the input appears
        // on the tenth tap.
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        assertEquals(View.GONE, about.findViewById(R.id.input).getVisibility());
        logo.performClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.input).getVisibility());
        EditText address = (EditText) about.findViewById(R.id.input_edit);
        // The field opens filled with the built-in default address.
        assertEquals("192.168.1.40:5000", address.getText().toString());

        // A server that is not there: signing in fails.
        address.setText("127.0.0.1:1");
        about.findViewById(R.id.ok_btn).performClick();
        // OK hides the input again and saves the address.
        assertEquals(View.GONE, about.findViewById(R.id.input).getVisibility());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = (EditText) login.findViewById(R.id.email_edit_text);
        shadowOf(login).setCurrentFocus(email);
        email.setText("alice@example.com");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("alice123");
        login.findViewById(R.id.login_btn).performClick();
        // The login request fails in the background, so the toast is awaited rather than read at
        // once.
        assertTrue(waitFor(() -> login.getString(R.string.connect_server_failed).equals(ShadowToast.getTextOfLatestToast())));

        // Ten more taps and the stand-in server's host:port: signing in works, and the choice is kept.
        for (int i = 0; i < 10; i++) {
            logo.performClick();
        }
        // server.port() points the address at the server the base class runs.
        address.setText("127.0.0.1:" + server.port());
        about.findViewById(R.id.ok_btn).performClick();
        signInNewUser("erin");
        // getServerUrl must now return the full base URL, scheme included, built from the saved
        // host and port, so the choice is kept in settings.
        assertEquals(server.baseUrl(), MatrixApplication.instance.settings.getServerUrl(MatrixApplication.instance));
    }
}
