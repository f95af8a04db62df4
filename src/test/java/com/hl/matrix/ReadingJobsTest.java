/*
 * Robolectric tests of reading: the signed-out recommended list, a failed article load, opening,
 * caching and marking an article read, paging and filtering a user's articles, articles of
 * followed people, image preview and save, links and the in-app browser, appearance settings,
 * likes, sharing, and syncing read and pending states. Menus and popups are reached through
 * windowRoots, which reads every window's root view by reflection, newest first; tapText and
 * windowView search those roots. serverCopy refetches an article through the app's own client, and
 * myArticlesOfTwoSites prepares a signed-in user with five unread articles.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.activities.BrowserActivity;
import com.hl.matrix.ui.activities.ImagePreviewActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.fragments.NewsFragment;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Reading articles. */
public class ReadingJobsTest extends AppTestBase {

    @Test
    public void hotRecommendedListsArticlesSignedOut() throws Exception {
        // Built without signing in, so the list is the signed-out recommended one.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.recommend_tab).performClick();
        // All 13 articles of the stand-in server, most read, liked and kept first, then the end marker.
        assertTrue(waitFor(() -> articles(main) == 13));
        ListView list = shownList(main);
        // Items are article id strings, and rows before getHeaderViewsCount are headers, so this
        // is the first article.
        String first = (String) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertTrue(screenText(main).contains(MatrixApplication.instance.newsCache.getSummary(first).title));
        // The item right after the 13 articles is the "no_more" marker.
        assertEquals("no_more", list.getAdapter().getItem(list.getHeaderViewsCount() + 13));
    }

    @Test
    public void anArticleThatFailsToLoadShowsTheServersTextAndOffersARetry() throws Exception {
        // The only id, "gone", is one the server has no article for.
        Intent open = new Intent(MatrixApplication.instance, ArticleActivity.class)
                .putStringArrayListExtra("article_id_list_extra", new java.util.ArrayList<>(java.util.Arrays.asList("gone")));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        assertTrue(waitFor(() -> article.findViewById(R.id.network_error_layout).getVisibility() == android.view.View.VISIBLE));
        // The toast repeats the server's text for the missing article.
        assertEquals("Article not found", ShadowToast.getTextOfLatestToast());
        article.findViewById(R.id.refresh_btn).performClick();
        // Retry shows the loading layout at once, before the request fails again.
        assertEquals(android.view.View.VISIBLE, article.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(waitFor(() -> article.findViewById(R.id.network_error_layout).getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void readsAnArticleAndMarksItRead() throws Exception {
        signInNewUser("reader");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.recommend_tab).performClick();
        assertTrue(waitFor(() -> articles(main) > 2));
        ListView list = shownList(main);
        // The row view is made through the adapter and clicked, which starts the article screen
        // for that row.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) article.findViewById(R.id.news_webview);
        // The page loads the bundled HTML template; the article reaches it as the JSON held by the
        // fragment's jsObject.
        assertTrue(waitFor(() -> "file:///android_asset/www/index.html".equals(shadowOf(web).getLastLoadedUrl())));
        NewsFragment page = (NewsFragment) article.getSupportFragmentManager().getFragments().get(0);
        JSONObject shown = new JSONObject(page.jsObject.getJson());
        String id = (String) list.getAdapter().getItem(list.getHeaderViewsCount());
        NewsSummary summary = MatrixApplication.instance.newsCache.getSummary(id);
        assertEquals(summary.title, shown.getString("title"));
        // The content is HTML that keeps its images.
        assertTrue(shown.getString("content").contains("<img"));
        assertTrue(screenText(article).contains(summary.siteTitle));
        // Stored for reading offline: the text on disk, the summary in the database.
        assertTrue(waitFor(() -> new java.io.File(com.hl.matrix.util.FileUtils.getCacheFile(article, id)).length() > 0));
        assertTrue(MatrixApplication.instance.dbHelper.getNewsSummaries().containsKey(id));

        // The page engine reports the template loaded; 400 ms later the article counts as read.
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/www/index.html", null);
        // onPageStarted is called by hand above, and this wait covers the delay before the article
        // counts as read.
        assertTrue(waitFor(() -> summary.isRead));
        // serverCopy refetches the article, so this isRead comes from the server, not from the
        // local summary.
        assertTrue("the server keeps it read", waitFor(() -> serverCopy(id).getBoolean("isRead")));
    }

    @Test
    public void myArticlesListsPagesFiltersAndMarksRead() throws Exception {
        MainTabActivity main = myArticlesOfTwoSites("subscriber");
        assertTrue(screenText(main).contains("Ten layout tricks"));

        // Reading from the fourth row pages through the rest; the last page asks for older ones only.
        ListView list = shownList(main);
        // Row index 3 after the headers is the fourth of the five articles.
        list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list).performClick();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) article.findViewById(R.id.news_view_page);
        // Opened from the fourth row, the pager holds that article and the one after it: two
        // pages.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // A fixed wait for the older-articles request; the count staying at 2 means it added
        // nothing.
        waitFor(() -> false, 2000);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem gives the fragment for page 1, whose JSON carries the fifth article.
        NewsFragment second = (NewsFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("How orbits work", new JSONObject(second.jsObject.getJson()).getString("title"));
        // Back closes the article so the main screen's menu can be used.
        article.onBackPressed();

        // Filter menu: mark all read, confirmed; the unread list is then empty.
        main.findViewById(R.id.more_btn).performClick();
        tapText(main.getString(R.string.mark_all_readed));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The default filter shows unread articles only, so once all are read the list is empty.
        assertTrue(waitFor(() -> articles(main) == 0));
        // Showing read articles lists all five, though they were marked read at the same moment.
        main.findViewById(R.id.more_btn).performClick();
        tapText(main.getString(R.string.display_history));
        assertTrue(waitFor(() -> articles(main) == 5));
        // Showing all articles lists them again.
        main.findViewById(R.id.more_btn).performClick();
        tapText(main.getString(R.string.display_all));
        assertTrue(waitFor(() -> articles(main) == 5));
        // The group's own page, and the special page (no site is special yet).
        tapText("Default");
        // tapText found the group name in the newest window showing it and opened that group's
        // page.
        android.widget.TextView title = (android.widget.TextView) main.findViewById(R.id.title_text);
        assertTrue(waitFor(() -> title.getText().toString().equals("Default")));
        assertTrue(waitFor(() -> articles(main) == 5));
        tapText(main.getString(R.string.special_site_name));
        assertTrue(waitFor(() -> articles(main) == 0));
    }

    @Test
    public void followedPeoplesArticlesShowWhatTheyLiked() throws Exception {
        // bob follows alice, who likes a01 and a08 (stand-in seed data; read only here).
        signInAs("bob@example.com", "bob12345");
        // bob is signed in before the main activity is built, so its lists are his.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.recommend_tab).performClick();
        assertTrue(waitFor(() -> articles(main) > 0));
        tapText(main.getString(R.string.followee_people));
        // Only the two articles alice liked are listed.
        assertTrue(waitFor(() -> articles(main) == 2));
        String shown = screenText(main);
        // Prints the screen text to the test output, to read when the checks fail.
        System.out.println("== followed: " + shown);
        assertTrue(shown.contains("Ten layout tricks"));
        assertTrue(shown.contains("alice"));
    }

    @Test
    public void previewsAndSavesAnArticleImage() throws Exception {
        ArticleActivity article = openArticle("a07");
        NewsFragment page = (NewsFragment) article.getSupportFragmentManager().getFragments().get(0);
        String image = new JSONObject(page.jsObject.getJson()).getString("content").replaceAll("(?s).*lazy-src=\"([^\"]+)\".*", "$1");
        // The page script (setupImages) shows each image at its lazy-src plus "#image" and reports a tap so.
        String shown = image + "#image";
        // The bridge call gets the tapped url and a JSON array holding only that url, so the
        // viewer counts one image.
        assertTrue(page.jsObject.imagePreview("0", shown, "1", new org.json.JSONArray().put(shown).toString()));
        // The viewer is started from the application context, so its intent is read from the
        // application's shadow.
        Intent preview = shadowOf(MatrixApplication.instance).getNextStartedActivity();
        ImagePreviewActivity viewer = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertEquals("1/1", ((android.widget.TextView) viewer.findViewById(R.id.num_index)).getText().toString());
        assertTrue(waitFor(() -> viewer.findViewById(R.id.image_item).getVisibility() == android.view.View.VISIBLE));
        viewer.findViewById(R.id.save_image_layout).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // Keeps the first path ending in .jpg from the toast, e.g. "Saved to /sdcard/p/1.jpg"
        // gives "/sdcard/p/1.jpg"; with no match the whole toast text is kept and the file check
        // fails.
        String saved = ShadowToast.getTextOfLatestToast().replaceAll(".*?(/\\S+\\.jpg).*", "$1");
        System.out.println("== saved: " + ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(saved).length() > 0);
    }

    @Test
    public void linksOpenInTheBrowserAndTheSourceLinkIsShared() throws Exception {
        ArticleActivity article = openArticle("a10");
        WebView web = (WebView) article.findViewById(R.id.news_webview);
        String link = server.baseUrl() + "/article/a11";
        // A link from the article page is taken over: the client returns true and starts the
        // in-app browser with the url in url_extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent open = shadowOf(MatrixApplication.instance).getNextStartedActivity();
        assertEquals(link, open.getStringExtra("url_extra"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        WebView page = (WebView) browser.findViewById(R.id.browser_view);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        String next = server.baseUrl() + "/article/a12";
        // Inside the browser a link loads in the same view.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next);
        assertEquals(next, shadowOf(page).getLastLoadedUrl());
        // History entries are pushed by hand so back and forward have pages to move between.
        shadowOf(page).pushEntryToHistory(link);
        shadowOf(page).pushEntryToHistory(next);
        browser.findViewById(R.id.back_btn).performClick();
        assertEquals(link, page.getUrl());
        // Idling the main looper runs what the previous click posted before the next click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        browser.findViewById(R.id.forward_btn).performClick();
        assertEquals(next, page.getUrl());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        browser.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is the page's current url, inside the intent the chooser wraps.
        assertEquals(page.getUrl(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        browser.findViewById(R.id.close_btn).performClick();
        assertTrue(browser.isFinishing());

        // The article's more-menu: open in the system browser, copy the source link.
        String source = MatrixApplication.instance.newsCache.getSummary("a10").url;
        // The source link is the article's original url from its cached summary.
        article.findViewById(R.id.more_btn).performClick();
        // The more-menu is a separate window, so its rows are found through windowView.
        windowView(R.id.open_in_browser_layout).performClick();
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(source, view.getDataString());
        article.findViewById(R.id.more_btn).performClick();
        windowView(R.id.copy_src_link_layout).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) article.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copying puts the link in the clipboard as its first item.
        assertEquals(source, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readingAppearanceChangesRerenderAndPersist() throws Exception {
        ArticleActivity article = openArticle("a06");
        WebView web = (WebView) article.findViewById(R.id.news_webview);
        MatrixApplication app = MatrixApplication.instance;

        article.findViewById(R.id.more_btn).performClick();
        SeekBar size = (SeekBar) windowView(R.id.font_size_seekBar);
        size.setProgress(5);
        // The listener is called by hand with fromUser true, as a drag by the user would call it.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 5, true);
        assertEquals(5, app.settings.getArticleFontSizeStep());
        SeekBar spacing = (SeekBar) windowView(R.id.line_spacing_seekBar);
        spacing.setProgress(1);
        shadowOf(spacing).getOnSeekBarChangeListener().onProgressChanged(spacing, 1, true);
        // Line spacing is applied by running the page function adjustLineSpacing with the step.
        assertTrue(waitFor(() -> "javascript:adjustLineSpacing(1)".equals(shadowOf(web).getLastLoadedUrl())));

        // A downloadable font comes from <server>/app/fonts/ and is applied once stored.
        windowView(R.id.font_family_layout).performClick();
        windowView(R.id.second_font_family_layout).performClick();
        // On mobile data the app asks before downloading.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the download, and the font is applied once its file is stored.
        assertTrue(waitFor(() -> "javascript:adjustFontFamily(\"siyuan\")".equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(new java.io.File(com.hl.matrix.util.FileUtils.getFontFilePath(app, "siyuan")).length() > 10000);
        assertTrue(screenText(windowView(R.id.second_font_family_layout)).contains(app.getString(R.string.siyuan_font)));

        // A custom font: a TTF file picked from the device's storage.
        java.nio.file.Files.copy(new java.io.File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf").toPath(),
                new java.io.File(android.os.Environment.getExternalStorageDirectory(), "MyFont.ttf").toPath());
        // The TTF copied above must exist on the test machine, and Files.copy also throws if
        // MyFont.ttf is already there.
        windowView(R.id.modify_fifth_font).performClick();
        // The picked file fills the first custom slot, diyFontOne, under its name without .ttf.
        tapText("MyFont.ttf");
        assertTrue(waitFor(() -> "javascript:adjustFontFamily(\"diyFontOne\")".equals(shadowOf(web).getLastLoadedUrl())));
        assertEquals("MyFont", app.settings.getDiyFont("diyFontOne"));

        article.findViewById(R.id.more_btn).performClick();
        windowView(R.id.fullscreen_layout).performClick();
        // Idling runs the work the click posted before the bar is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, article.findViewById(R.id.bottom_titlebar).getVisibility());
        article.findViewById(R.id.more_btn).performClick();
        windowView(R.id.night_mode_layout).performClick();
        assertTrue(waitFor(() -> "javascript:changeNightMode()".equals(shadowOf(web).getLastLoadedUrl())));

        // Stored for the next start.
        com.hl.matrix.util.AppSettings again = new com.hl.matrix.util.AppSettings();
        // A new AppSettings loaded from storage shows what a later start would read.
        again.load(app);
        assertEquals(5, again.getArticleFontSizeStep());
        assertEquals(1, again.getArticleLineSpacingStep());
        assertEquals("diyFontOne", again.getArticleFontFamily());
        assertTrue(again.isFullscreen());
        assertTrue(again.isNightMode());
        // The next article opens full screen.
        ArticleActivity next = openArticle("a03");
        // The full-screen setting carries over to the next article.
        assertEquals(android.view.View.GONE, next.findViewById(R.id.bottom_titlebar).getVisibility());
        next.findViewById(R.id.exit_fullscreen).performClick();
        assertTrue(waitFor(() -> next.findViewById(R.id.bottom_titlebar).getVisibility() == android.view.View.VISIBLE));
        // Leaving full screen also clears the stored setting.
        assertTrue(!app.settings.isFullscreen());
    }

    @Test
    public void likesAndUnlikesAnArticle() throws Exception {
        signInNewUser("liker");
        ArticleActivity article = openArticle("a05");
        android.widget.TextView count = (android.widget.TextView) article.findViewById(R.id.like_count);
        // With no likes the count is blank rather than "0".
        assertEquals("", count.getText().toString());
        article.findViewById(R.id.like_layout).performClick();
        // The count changes at once, before the server has answered.
        assertEquals("1", count.getText().toString());
        assertTrue(waitFor(() -> serverCopy("a05").getBoolean("isLike")));
        article.findViewById(R.id.like_layout).performClick();
        assertEquals("", count.getText().toString());
        assertTrue(waitFor(() -> !serverCopy("a05").getBoolean("isLike")));
    }

    @Test
    public void sharesAnArticleToAPlatformAndThroughTheChooser() throws Exception {
        ArticleActivity article = openArticle("a02");
        // The shared text is the summary followed by the detail_link label, the base url and
        // /article/a02.
        String link = MatrixApplication.instance.getString(R.string.detail_link) + server.baseUrl() + "/article/a02";
        article.findViewById(R.id.share_btn).performClick();
        tapText(article.getString(R.string.weixin_label));
        String shared = "";
        // Share SDK calls are read back from the log under the tag ShareSDK, joined into one
        // string.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
            shared += item.msg;
        }
        assertTrue(shared, shared.contains("Wechat share") && shared.contains("Faster builds with caching: a short summary." + link));

        article.findViewById(R.id.share_btn).performClick();
        tapText(article.getString(R.string.more_share));
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text matches the platform share.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Faster builds with caching: a short summary." + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void marksReadOneOrASiteAndSyncsPendingStates() throws Exception {
        MainTabActivity main = myArticlesOfTwoSites("marker");

        // One article, from its long-press menu.
        ListView list = shownList(main);
        // Turns adapter position getHeaderViewsCount into a child index by subtracting the first
        // visible position; one header and first visible 0 give child 1, whose article is a01.
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performLongClick();
        tapText(main.getString(R.string.mark_read));
        assertTrue(waitFor(() -> serverCopy("a01").getBoolean("isRead")));

        // All of one site: picked from the title's list of sites with unread articles.
        main.findViewById(R.id.title_layout).performClick();
        tapText("Space Watch");
        // Space Watch has 2 of the 5 unread articles.
        assertTrue(waitFor(() -> articles(main) == 2));
        main.findViewById(R.id.more_btn).performClick();
        tapText(main.getString(R.string.mark_all_readed));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> serverCopy("a09").getBoolean("isRead")));
        // Marking all read now covers only Space Watch, so a02 of the other site stays unread.
        assertTrue(!serverCopy("a02").getBoolean("isRead"));

        // States an earlier upload could not deliver are sent when the network comes back.
        MatrixApplication.instance.newsCache.addPendingLikeIds(new java.util.HashSet<>(java.util.Arrays.asList("a02")));
        MatrixApplication.instance.newsCache.addPendingFavIds(new java.util.HashSet<>(java.util.Arrays.asList("a03")));
        // A connectivity broadcast is what starts the pending upload.
        MatrixApplication.instance.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> serverCopy("a02").getBoolean("isLike") && serverCopy("a03").getBoolean("isFavorite")));
        // The server stores the states before it answers; the app drops them from its pending list on the answer.
        assertTrue(waitFor(() -> MatrixApplication.instance.settings.getLikeArticleIds().isEmpty()));
    }

    /** The root views of all windows (the activities, popups, dialogs), the newest first. */
    @SuppressWarnings("unchecked")
    private static java.util.List<android.view.View> windowRoots() throws Exception {
        // Idling first lets windows that a click posted, such as popups, be added before they are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // WindowManagerGlobal is not in the public SDK, so it is loaded by name and its private
        // mViews list is read by reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        // The list is copied before reversing, so the window manager's own list keeps its order;
        // newer windows sit at its end.
        java.util.List<android.view.View> roots = new java.util.ArrayList<>((java.util.List<android.view.View>) f.get(global));
        java.util.Collections.reverse(roots);
        return roots;
    }

    /** Taps the row or button showing text in any window (menus, popups, dialogs). */
    private static void tapText(String text) throws Exception {
        for (android.view.View root : windowRoots()) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            // findViewsWithText matches views whose text contains the given text, ignoring case,
            // so a longer label can match too.
            root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            for (android.view.View v : found) {
                // Hidden views are skipped, so a closed menu still in the list cannot take the
                // tap.
                if (!v.isShown()) continue;
                // Walks from the match up to, but not including, the window root, whose parent is
                // not a View; the first clickable view is clicked, or a list row is clicked as an
                // item of its AdapterView.
                for (android.view.View c = v; c.getParent() instanceof android.view.View; c = (android.view.View) c.getParent()) {
                    if (c.isClickable()) {
                        c.performClick();
                        return;
                    }
                    if (c.getParent() instanceof android.widget.AdapterView) {
                        android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) c.getParent();
                        // The row's adapter position is found from the child view, and its item id
                        // from that position.
                        int pos = a.getPositionForView(c);
                        a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
                        return;
                    }
                }
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** A shown view with this id in any window, the newest window first. */
    private static android.view.View windowView(int id) throws Exception {
        for (android.view.View root : windowRoots()) {
            android.view.View v = root.findViewById(id);
            // Only a shown view counts, so a hidden copy in an older window is passed over.
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no window shows " + id);
    }

    /** Opens an article as the lists do, and waits until its page shows the article template. */
    private static ArticleActivity openArticle(String id) throws Exception {
        // A one-id list opens just this article.
        Intent open = new Intent(MatrixApplication.instance, ArticleActivity.class)
                .putStringArrayListExtra("article_id_list_extra", new java.util.ArrayList<>(java.util.Arrays.asList(id)))
                .putExtra("article_from_extra", 1);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        WebView web = (WebView) article.findViewById(R.id.news_webview);
        assertTrue(waitFor(() -> "file:///android_asset/www/index.html".equals(shadowOf(web).getLastLoadedUrl())));
        return article;
    }

    /** The article as the server now gives it to the signed-in user, fetched through the app's client. */
    private static JSONObject serverCopy(String id) throws Exception {
        final String[] body = new String[1];
        // getContent gets null for its other two arguments; failures are ignored, so a failed
        // fetch shows up as the wait below timing out.
        MatrixApplication.instance.articleApi.getContent(MatrixApplication.instance, id, null, null, new TextHttpResponseHandler() {
            public void onSuccess(int status, Header[] headers, String text) {
                body[0] = text;
            }
            public void onFailure(int status, Header[] headers, String text, Throwable error) {
            }
        });
        assertTrue(waitFor(() -> body[0] != null));
        // The body is parsed as JSON and read for flags such as isRead, isLike and isFavorite.
        return new JSONObject(body[0]);
    }

    /**
     * Signs in a new user subscribed to Droid Weekly and Space Watch and opens the Articles tab;
     * a pull there fetches the 5 unread articles of both sites.
     */
    private static MainTabActivity myArticlesOfTwoSites(String name) throws Exception {
        signInNewUser(name);
        subscribe("s01");
        subscribe("s04");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits for the Default group to show before pulling, so the list the pull refreshes
        // exists.
        assertTrue(waitFor(() -> screenText(main).contains("Default")));
        pullToRefresh(main);
        assertTrue(waitFor(() -> articles(main) == 5));
        return main;
    }

    /** Subscribes the signed-in user to a site of the stand-in server through the app's client. */
    private static void subscribe(String siteId) throws Exception {
        // Only the site's _id is set, and an empty GroupItem goes with it.
        com.hl.matrix.core.model.Site site = new com.hl.matrix.core.model.Site();
        site._id = siteId;
        final boolean[] done = new boolean[1];
        MatrixApplication.instance.subscribeClient.subscribeSite(site, new com.hl.matrix.core.model.GroupItem(),
                new TextHttpResponseHandler() {
                    public void onSuccess(int status, Header[] headers, String body) {
                        done[0] = true;
                    }
                    public void onFailure(int status, Header[] headers, String body, Throwable error) {
                    }
                });
        // As in serverCopy, a failure leaves done false and the wait times out.
        assertTrue(waitFor(() -> done[0]));
    }
}
