/*
 * Drives the discovery, search, subscription and group-management screens through Robolectric by
 * building activities, clicking their views and matching the text they render. screenText flattens
 * a view into pieces separated by " | ", and the assertions match those pieces by substring or
 * with inOrder. waitFor reports whether a condition came true, so content that arrives
 * asynchronously is asserted only after it shows. A click that starts a screen is followed by
 * next(), which takes the started Intent, and open(), which builds the target activity from it.
 * Subscription state is read from MatrixApplication.instance.subscribeManager, and resync() is
 * called first where the assertions need the groups as the server returns them.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.modules.draglist.list.DragListView;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.activities.DiscoverySiteListActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.activities.MySubscribeActivity;
import com.hl.matrix.ui.activities.SiteActivity;
import com.hl.matrix.ui.activities.SubCategoryActivity;
import com.hl.matrix.ui.activities.SubscribeManageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discovery, search, subscriptions and groups against the stand-in server. */
public class DiscoveryJobsTest extends AppTestBase {

    /**
     * Waits until the shadow of from reports a started activity and returns its Intent. The
     * one-element array lets the lambda store the result, because a captured local must be
     * effectively final. Each call takes one Intent off the shadow's queue, so a second call waits
     * for a later start.
     */
    private static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /**
     * Builds a fresh main screen and switches it to the discovery tab. The test fails here if the
     * discovery pager never appears, so callers can look up the pager's views right away.
     */
    private static MainTabActivity discoveryTab() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.discovery_tab).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.discovery_view_pager) != null));
        return main;
    }

    /** Taps a tab of the discovery tab strip: 0 recommended, 1 categories, 2 ranking. */
    private static void openDiscoveryPage(MainTabActivity main, int tab) {
        // The strip's first child holds the tab views, so child tab is the tab to tap. The
        // assertion checks that the tap moved the pager: for example, tab 2 must leave
        // getCurrentItem() at 2.
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.discovery_indicator);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(tab).performClick();
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.discovery_view_pager)).getCurrentItem());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What a list shows once laid out, tall enough for all its rows. */
    private static String shown(ListView list) {
        // Measuring at exactly 320 by 2000 px and then laying out makes the ListView create child
        // views for every row that fits. Without a layout pass the list has no children, and
        // screenText would miss its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return screenText(list);
    }

    /** Whether the screen shows the given texts in this order. */
    private static boolean inOrder(String screen, String... texts) {
        // Each search starts where the previous text was found, and " |" is appended so a text
        // only matches a whole piece. Example: on "A | B | C | ", the texts B then C are found at
        // 4 and then 8, so the result is true; C then B finds C at 8, then no B after 8, so the
        // result is false.
        int at = 0;
        for (String text : texts) {
            at = screen.indexOf(text + " |", at);
            if (at < 0) {
                return false;
            }
        }
        return true;
    }

    /** The row of a list that shows the given text. */
    private static View row(ListView list, String text) throws Exception {
        // The wait's result is ignored: if the text never shows, the loop below finds no row and
        // the AssertionError reports what the list showed. Only children created by the layout in
        // shown() are searched, so the returned row is a live child view that can be clicked.
        waitFor(() -> shown(list).contains(text), 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + screenText(list));
    }

    /** Clicks a view and returns the dialog it opens. */
    private static AlertDialog dialogOf(View view, boolean longClick) throws Exception {
        // The dialog that was latest before the click is kept so that a new dialog is detected by
        // identity. The cast assumes every dialog opened this way is an AlertDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        if (longClick) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Keeps the groups' order, so toString() gives a string such as "[Default, 设计, 科技]" that is
     * compared with the expected order in one assertion.
     */
    private static List<String> titles(List<GroupItem> groups) {
        List<String> titles = new ArrayList<String>();
        for (GroupItem group : groups) {
            titles.add(group.title);
        }
        return titles;
    }

    /**
     * Checks that the discovery home lists all four sections, each with a 更多 piece, and that one
     * section's more link opens a list with its own title and sites.
     */
    @Test
    public void discoveryHomeShowsItsListsAndTheirMorePages() throws Exception {
        signInNewUser("dina");
        MainTabActivity main = discoveryTab();
        String[] groups = {main.getString(R.string.recommended_site), main.getString(R.string.editor_recommended),
                main.getString(R.string.newest_site), main.getString(R.string.look_random)};
        // The look_random header is the last of the four, so its appearance is taken as the point
        // where every section has rendered.
        assertTrue(waitFor(() -> screenText(main).contains(groups[3] + " | 更多 | ")));
        String home = screenText(main);
        for (String group : groups) {
            assertTrue(home, home.contains(group + " | 更多 | "));
        }
        assertTrue(home.contains("Droid Weekly | 科技>移动"));

        ViewGroup body = (ViewGroup) main.findViewById(R.id.recommended_body_layout);
        // Child 1 of the body is the editor_recommended section; the title assertion below
        // confirms that this is the screen that opened.
        body.getChildAt(1).findViewById(R.id.more_site).performClick();
        DiscoverySiteListActivity editor = open(DiscoverySiteListActivity.class, next(main));
        assertEquals(groups[1], text(editor.findViewById(R.id.title_text)));
        assertTrue(waitFor(() -> screenText(editor).contains("UI Daily")));
        // Web Dev Notes appears elsewhere in discovery, so its absence shows that this list holds
        // only the editor-recommended sites.
        assertFalse(screenText(editor).contains("Web Dev Notes"));
    }

    /**
     * Walks from the category list into a sub-category screen, then narrows its site list first by
     * a tag and then by a sub-category.
     */
    @Test
    public void categoriesLeadToSubCategoriesTagsAndSites() throws Exception {
        MainTabActivity main = discoveryTab();
        openDiscoveryPage(main, 1);
        ListView categories = (ListView) main.findViewById(R.id.category_list);
        assertTrue(waitFor(() -> categories.getAdapter().getCount() == 3));
        row(categories, "科技").performClick();

        SubCategoryActivity sub = open(SubCategoryActivity.class, next(main));
        assertTrue(waitFor(() -> screenText(sub).contains("JVM Corner")));
        // The first pieces are the sub-category strip; after 标签 comes the tag strip, which starts
        // with its own 全部 entry.
        assertTrue(screenText(sub).contains("全部 | 移动 | 网页 | 标签 | 全部 | android | java | web | javascript"));
        assertTrue(screenText(sub).contains("Web Dev Notes"));

        ViewGroup tags = (ViewGroup) sub.findViewById(R.id.sub_tabs);
        // After the fifth child of the tab strip is tapped, the list must drop JVM Corner and keep
        // Web Dev Notes.
        tags.getChildAt(4).performClick();
        assertTrue(waitFor(() -> !screenText(sub).contains("JVM Corner") && screenText(sub).contains("Web Dev Notes")));

        row((ListView) sub.findViewById(R.id.sub_category_list), "移动").performClick();
        assertTrue(waitFor(() -> screenText(sub).contains("JVM Corner")));
        assertFalse(screenText(sub).contains("Web Dev Notes"));
        // The title is formatted from the category, the chosen sub-category and the count 2.
        assertEquals(sub.getString(R.string.subcategory_title, "科技", "移动", 2), text(sub.findViewById(R.id.title_text)));
    }

    @Test
    public void rankingTabAndNewestSiteList() throws Exception {
        MainTabActivity main = discoveryTab();
        openDiscoveryPage(main, 2);
        // The first child of lists_layout is the ranking list.
        ListView ranking = (ListView) ((ViewGroup) main.findViewById(R.id.lists_layout)).getChildAt(0);
        assertTrue(waitFor(() -> ranking.getAdapter().getCount() >= 6));
        // Each site must have at least as many users as the one after it: for example, 40, 40, 12
        // passes and 12, 40 fails.
        for (int i = 1; i < ranking.getAdapter().getCount(); i++) {
            Site before = (Site) ranking.getAdapter().getItem(i - 1);
            assertTrue(before.usersCount >= ((Site) ranking.getAdapter().getItem(i)).usersCount);
        }

        // Waits for the recommended page, because recommended_body_layout is looked up only after
        // it has rendered; child 2 is the newest section, as the title check confirms.
        assertTrue(waitFor(() -> screenText(main).contains(main.getString(R.string.look_random))));
        ViewGroup body = (ViewGroup) main.findViewById(R.id.recommended_body_layout);
        body.getChildAt(2).findViewById(R.id.more_site).performClick();
        DiscoverySiteListActivity newest = open(DiscoverySiteListActivity.class, next(main));
        assertEquals(main.getString(R.string.newest_site), text(newest.findViewById(R.id.title_text)));
        assertTrue(waitFor(() -> screenText(newest).contains("JVM Corner | ")));
    }

    /**
     * The result text is cleared first, so the wait detects this search's answer rather than the
     * previous one. The wait's result is ignored, so a search that never answers still returns
     * whatever the search page shows.
     */
    private static String search(MainTabActivity main, int typeButton, String text) throws Exception {
        ((EditText) main.findViewById(R.id.search_edit)).setText(text);
        TextView result = (TextView) main.findViewById(R.id.search_result_text);
        result.setText("");
        main.findViewById(typeButton).performClick();
        waitFor(() -> result.getText().length() > 0);
        return screenText(main.findViewById(R.id.search_view_page_layout));
    }

    /**
     * Runs one search of each type for a signed-in user and subscribes to the feed that the RSS
     * search finds.
     */
    @Test
    public void searchFindsSitesUsersAndSources() throws Exception {
        signInNewUser("ivy");
        MainTabActivity main = discoveryTab();
        // Tapping the search box is done before any search, because the helper below reads
        // search_view_page_layout.
        main.findViewById(R.id.search_edit).performClick();
        assertTrue(search(main, R.id.site_btn, "web").contains("共找到 1 个结果 | Web Dev Notes | "));
        assertTrue(search(main, R.id.user_btn, "ali").contains("共找到 1 个结果 | alice | Reads about space"));
        String rss = search(main, R.id.rss_btn, "http://droid.example/feed");
        assertTrue(rss, rss.contains("Droid Weekly") && rss.contains("Ten layout tricks"));
        TextView subscribe = (TextView) main.findViewById(R.id.rss_add_subscribe);
        // Item 1 of the group dialog is chosen; afterwards the feed's button must switch to
        // remove_subscribe.
        shadowOf(dialogOf(subscribe, false)).clickOnItem(1);
        assertTrue(waitFor(() -> text(subscribe).equals(main.getString(R.string.remove_subscribe))));
        assertTrue(search(main, R.id.weixin_btn, "ui").contains("UI Daily"));
        assertTrue(search(main, R.id.weibo_btn, "space").contains("Space Watch"));
        String zhihu = search(main, R.id.zhihu_btn, "cell");
        assertTrue(zhihu, zhihu.contains("Cell Talk") && zhihu.contains("Why cells divide"));
    }

    /**
     * Signed out, a search shows a login prompt. Signed in, an empty word and a word that is not a
     * feed address are rejected with toasts, and searches that match nothing show the server's
     * Nothing found message.
     */
    @Test
    public void searchNeedsLoginAWordAndAFeedAddress() throws Exception {
        MainTabActivity main = discoveryTab();
        main.findViewById(R.id.search_edit).performClick();
        ((EditText) main.findViewById(R.id.search_edit)).setText("web");
        AlertDialog prompt = dialogOf(main.findViewById(R.id.search_btn), false);
        assertTrue(screenText(prompt.getWindow().getDecorView()).contains(main.getString(R.string.search_require_login_in)));

        signInNewUser("jon");
        ((EditText) main.findViewById(R.id.search_edit)).setText("");
        main.findViewById(R.id.search_btn).performClick();
        assertEquals(main.getString(R.string.search_key_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.search_edit)).setText("droid");
        main.findViewById(R.id.rss_btn).performClick();
        // "droid" is not a feed address, so the RSS search shows the rss_url_error toast.
        assertEquals(main.getString(R.string.rss_url_error), ShadowToast.getTextOfLatestToast());
        assertTrue(search(main, R.id.rss_btn, "https://nowhere.example/feed").contains("Nothing found for https://nowhere.example/feed"));
        assertTrue(search(main, R.id.zhihu_btn, "nothing").contains("Nothing found for nothing | 共找到 0 个结果"));
    }

    /**
     * Subscribes two sites into suggested groups, checks that the Articles tab follows the change,
     * then unsubscribes one and checks that only the other remains.
     */
    @Test
    public void subscribeIntoAGroupThenUnsubscribe() throws Exception {
        signInNewUser("erin");
        MatrixApplication app = MatrixApplication.instance;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits for the sync started by the new main screen, so it cannot replace the subscription
        // state checked below.
        assertTrue(waitFor(() -> !app.subscribeManager.isSyncing()));
        assertTrue(screenText(main).contains(main.getString(R.string.hot_recommended)));
        DiscoverySiteListActivity list = open(DiscoverySiteListActivity.class,
                new Intent().putExtra("discovery_group_type", 3));
        ListView sites = (ListView) list.findViewById(R.id.site_list_view);
        assertTrue(waitFor(() -> sites.getAdapter().getCount() > 0));
        AlertDialog groups = dialogOf(row(sites, "UI Daily").findViewById(R.id.add_subscribe), false);
        assertEquals(list.getString(R.string.select_category, "UI Daily"), shadowOf(groups).getTitle().toString());
        // The dialog lists a suggested group first, then Default, then an entry for a new group;
        // item 0 takes the suggestion.
        assertEquals("[推荐分组：设计, Default, 新建分组…]", Arrays.toString(shadowOf(groups).getItems()));
        shadowOf(groups).clickOnItem(0);
        assertTrue(waitFor(() -> text(row(sites, "UI Daily").findViewById(R.id.add_subscribe)).equals(list.getString(R.string.remove_subscribe))));
        assertTrue(subscribedIn("s03", "设计"));
        shadowOf(dialogOf(row(sites, "Droid Weekly").findViewById(R.id.add_subscribe), false)).clickOnItem(0);
        assertTrue(subscribedIn("s01", "科技"));
        List<GroupItem> synced = resync();
        // Groups come back in the order Default, 设计, 科技, so synced.get(1) is the 设计 group that
        // holds UI Daily.
        assertEquals("[Default, 设计, 科技]", titles(synced).toString());
        assertEquals("UI Daily", app.subscribeManager.getItemsInGroup(synced.get(1)._id, true).get(0).site.title);

        // The Articles tab follows without a restart: a page per group and, pulled, both sites' unread articles.
        assertTrue(waitFor(() -> inOrder(screenText(main), main.getString(R.string.all_site_name), "Default", "设计", "科技")));
        // After the pull there are 5 unread articles; dropping UI Daily leaves 3, so UI Daily
        // contributed 2 and Droid Weekly 3.
        pullToRefresh(main);
        assertTrue(waitFor(() -> articles(main) == 5));
        assertTrue(screenText(main).contains("Ten layout tricks"));

        // Tapping the button of a subscribed site unsubscribes it directly, without a dialog.
        row(sites, "UI Daily").findViewById(R.id.add_subscribe).performClick();
        assertTrue(waitFor(() -> text(row(sites, "UI Daily").findViewById(R.id.add_subscribe)).equals(list.getString(R.string.add_subscribe))));
        assertTrue(waitFor(() -> articles(main) == 3));
        resync();
        assertEquals(1, app.subscribeManager.getAllItems(true).size());
        assertEquals("Droid Weekly", app.subscribeManager.getAllItems(true).get(0).site.title);
    }

    /**
     * A signed-out subscribe shows a login prompt; after signing in and starting the main screen,
     * the subscription completes on its own into Default.
     */
    @Test
    public void subscribingLoggedOutAsksToLoginAndSubscribesAfter() throws Exception {
        DiscoverySiteListActivity list = open(DiscoverySiteListActivity.class,
                new Intent().putExtra("discovery_group_type", 3));
        ListView sites = (ListView) list.findViewById(R.id.site_list_view);
        assertTrue(waitFor(() -> sites.getAdapter().getCount() > 0));
        // Without a signed-in user, the subscribe button opens the subscribe_require_login_in
        // prompt instead of the group dialog.
        AlertDialog prompt = dialogOf(row(sites, "Droid Weekly").findViewById(R.id.add_subscribe), false);
        assertTrue(screenText(prompt.getWindow().getDecorView()).contains(list.getString(R.string.subscribe_require_login_in)));

        signInNewUser("kim");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The start's own sync may answer with the list from before the subscribe, so sync again.
        assertTrue(waitFor(() -> list.getString(R.string.subscribe_success).equals(ShadowToast.getTextOfLatestToast())
                && !MatrixApplication.instance.subscribeManager.isSyncing()));
        resync();
        assertTrue(subscribedIn("s01", "Default"));
    }

    /** Waits until the app holds the site's subscription in the group of that title. */
    private static boolean subscribedIn(String siteId, String group) throws Exception {
        // All three conditions are checked again on every try. The null checks come first, so the
        // group's _id is read only once the group and the item both exist. A site id is what
        // findItemByArticleId is given here.
        MatrixApplication app = MatrixApplication.instance;
        return waitFor(() -> app.subscribeManager.getGroupByTitle(group) != null
                && app.subscribeManager.findItemByArticleId(siteId) != null
                && app.subscribeManager.findItemByArticleId(siteId).groupID.equals(app.subscribeManager.getGroupByTitle(group)._id));
    }

    /** Subscribes the signed-in user to a site from the site's page, into the pick-th entry of the group dialog. */
    private static void subscribeFromSitePage(String siteId, int pick, String group) throws Exception {
        // The category label, either 科技> or 设计>, is the sign that the site's page has loaded. In
        // the group dialog, pick 0 is the suggested group and pick 1 is Default, matching the
        // items seen in the subscribe test.
        SiteActivity site = open(SiteActivity.class, new Intent().putExtra("site_id_extra", siteId));
        assertTrue(waitFor(() -> screenText(site).contains("科技>") || screenText(site).contains("设计>")));
        TextView button = (TextView) site.findViewById(R.id.add_subscribe);
        shadowOf(dialogOf(button, false)).clickOnItem(pick);
        assertTrue(waitFor(() -> button.getText().toString().equals(site.getString(R.string.remove_subscribe))));
        assertTrue(subscribedIn(siteId, group));
    }

    /**
     * Opens JVM Corner from a site list and checks its header and articles. Tapping an article
     * must start ArticleActivity with that article's index and the site's article ids.
     */
    @Test
    public void sitePageShowsTheSiteAndItsArticles() throws Exception {
        signInNewUser("fay");
        DiscoverySiteListActivity list = open(DiscoverySiteListActivity.class,
                new Intent().putExtra("discovery_group_type", 9));
        ListView sites = (ListView) list.findViewById(R.id.site_list_view);
        assertTrue(waitFor(() -> sites.getAdapter().getCount() > 0));
        row(sites, "JVM Corner").performClick();
        SiteActivity site = open(SiteActivity.class, next(list));
        assertTrue(waitFor(() -> screenText(site).contains("Garbage collection basics")));
        assertTrue(screenText(site).contains("JVM Corner | 1 | 科技>移动 | 订阅 | Java and the JVM | "));
        assertTrue(screenText(site).contains("Records explained"));

        ListView articles = (ListView) site.findViewById(R.id.list_view);
        row(articles, "Records explained").performClick();
        Intent article = next(site);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // Records explained is the first of the site's two articles, so it opens at index 0 of a
        // list of 2 ids.
        assertEquals(0, article.getIntExtra("article_init_index_extra", -1));
        assertEquals(2, article.getStringArrayListExtra("article_id_list_extra").size());
    }

    /**
     * Marks a site as special, moves it between groups, makes shortcuts, renames and shares a
     * group, and checks each change after a resync.
     */
    @Test
    public void manageSubscriptionsSpecialMoveShortcutRenameShare() throws Exception {
        signInNewUser("hal");
        subscribeFromSitePage("s01", 1, "Default");
        subscribeFromSitePage("s03", 0, "设计");
        MatrixApplication app = MatrixApplication.instance;
        // Tapping the current article tab again opens the subscription manager.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(waitFor(() -> !app.subscribeManager.isSyncing()));
        // The main screen already shows the article tab, so tapping it again opens
        // MySubscribeActivity.
        main.findViewById(R.id.my_article_tab).performClick();
        MySubscribeActivity my = open(MySubscribeActivity.class, next(main));
        ExpandableListView list = (ExpandableListView) my.findViewById(R.id.subscribe_site_list);
        // Both groups are expanded so that their site rows are laid out and can be found by row().
        list.expandGroup(0);
        list.expandGroup(1);
        assertTrue(waitFor(() -> inOrder(shown(list), "Default", "Droid Weekly", "设计", "UI Daily")));

        // Item 1 of a site's long-press menu marks the site special, which getSpecialItems() then
        // reflects.
        shadowOf(dialogOf(row(list, "Droid Weekly"), true)).clickOnItem(1);
        assertTrue(waitFor(() -> app.subscribeManager.getSpecialItems().size() == 1));
        AlertDialog move = dialogOf(row(list, "Droid Weekly"), true);
        // Item 2 opens a second list of groups; picking its item 1 moves Droid Weekly under 设计, as
        // the new order shows.
        shadowOf(move).clickOnItem(2);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertTrue(waitFor(() -> inOrder(shown(list), "Default", "设计", "UI Daily", "Droid Weekly")));

        // Home-screen shortcuts: the site menu's fourth entry, the group menu's third.
        Intent shortcut = null;
        // After each menu pick, the last broadcast is the install-shortcut Intent. The loop leaves
        // the group's shortcut in shortcut, which opens the main screen on 设计.
        for (String name : new String[] {"UI Daily", "设计"}) {
            shadowOf(dialogOf(row(list, name), true)).clickOnItem(name.equals("设计") ? 2 : 3);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            shortcut = sent.get(sent.size() - 1);
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
            assertEquals(name, shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        }
        // Launching with the shortcut's Intent shows 设计 before Ten layout tricks, an article of
        // Droid Weekly, which has just moved into that group.
        MainTabActivity launched = open(MainTabActivity.class, (Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
        assertTrue(waitFor(() -> inOrder(screenText(launched), "设计", "Ten layout tricks")));

        shadowOf(dialogOf(row(list, "设计"), true)).clickOnItem(0);
        // Item 0 of the group menu opens the rename dialog, which uses group_name_edit for the new
        // name.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.group_name_edit)).setText("Reading");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shown(list).contains("Default | Reading |")));
        // Item 1 of the group menu shares the group; the row then shows 分享, and the synced group
        // has isPublic set.
        shadowOf(dialogOf(row(list, "Reading"), true)).clickOnItem(1);
        assertTrue(waitFor(() -> shown(list).contains("Reading | 分享 |")));

        List<GroupItem> synced = resync();
        assertEquals("[Default, Reading]", titles(synced).toString());
        assertTrue(synced.get(1).isPublic);
        Subscribe droid = app.subscribeManager.findItemByArticleId("s01");
        assertTrue(droid.isSpecial);
        assertEquals(synced.get(1)._id, droid.groupID);

        // Tapping a group's entry finishes the manager with RESULT_OK.
        row(list, "Reading").findViewById(R.id.entry_group).performClick();
        assertTrue(my.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(my).getResultCode());
    }

    /**
     * Creates groups through the manager, rejecting a duplicate and an empty name, then reorders
     * by dragging and deletes with confirmation, checking the server order after each step.
     */
    @Test
    public void manageGroupsCreateReorderDelete() throws Exception {
        signInNewUser("gil");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(waitFor(() -> !MatrixApplication.instance.subscribeManager.isSyncing()));
        main.findViewById(R.id.person_tab).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.subscribe_manage_layout) != null));
        main.findViewById(R.id.subscribe_manage_layout).performClick();
        SubscribeManageActivity manage = open(SubscribeManageActivity.class, next(main));
        // The second Work and the empty name are refused; their waits pass at once, because "Work
        // | " and " | " already show.
        for (String name : new String[] {"Work", "Fun", "News", "Work", ""}) {
            AlertDialog create = dialogOf(manage.findViewById(R.id.right_layout), false);
            ((EditText) create.findViewById(R.id.group_name_edit)).setText(name);
            create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> screenText(manage).contains(name + " | "));
        }
        // The empty name was the last attempt, so its toast is the latest, while the duplicate's
        // toast only has to have been shown at some point.
        assertEquals(manage.getString(R.string.group_name_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(manage.getString(R.string.group_name_exist)));
        assertTrue(screenText(manage).contains("Default | ≡ | X | Work | ≡ | X | Fun | ≡ | X | News | ≡ | X |"));

        // Drag Default by its handle down onto the third row.
        DragListView groups = (DragListView) manage.findViewById(R.id.subscribe_drag_list);
        // The press goes 5 px inside the first row's handle. The target is the middle of the third
        // row, which assumes rows of equal height: with 100 px rows, the drag runs from 50 through
        // 150 to 250.
        View first = groups.getChildAt(0);
        int x = first.findViewById(R.id.drag_item_image).getLeft() + 5;
        int from = first.getTop() + first.getHeight() / 2;
        int to = groups.getChildAt(2).getTop() + first.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (int[] move : moves) {
            // Each event's time is 10 ms after the previous one, through t += 10, so the list sees
            // a press, two moves and a release in order.
            groups.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, move[0], x, move[1], 0));
        }
        assertTrue(waitFor(() -> manage.getString(R.string.sort_success).equals(ShadowToast.getTextOfLatestToast())));
        // Dropping Default on the third row moves it to third place: Work, Fun, Default, News.
        assertTrue(screenText(manage).contains("Work | ≡ | X | Fun | ≡ | X | Default | ≡ | X | News |"));
        assertEquals("[Work, Fun, Default, News]", titles(resync()).toString());

        // Delete Fun: cancelling the confirmation keeps it, confirming deletes it.
        AlertDialog confirm = dialogOf(groups.getChildAt(1).findViewById(R.id.drag_item_remove_layout), false);
        // After the reorder, child 1 is Fun, whose remove button opens this confirmation.
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("确定删除分组“Fun”吗？"));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling sends nothing, so the server still returns all four groups.
        assertEquals("[Work, Fun, Default, News]", titles(resync()).toString());
        assertTrue(screenText(manage).contains("Fun"));
        confirm = dialogOf(groups.getChildAt(1).findViewById(R.id.drag_item_remove_layout), false);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !screenText(manage).contains("Fun")));
        assertEquals(manage.getString(R.string.remove_group_success, "Fun"), ShadowToast.getTextOfLatestToast());
        assertEquals("[Work, Default, News]", titles(resync()).toString());
    }
}
