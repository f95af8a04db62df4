/*
 * Drives the app's favorites, people, follow and message screens end to end through Robolectric,
 * signed in against the `server` test backend. The static helpers form a small UI driver: `find`
 * and `shownList` search the view tree, `scrollTo`, `click`, `longPress`, `choose`, `pick` and
 * `enter` act on what they find, and `toasted` reads the latest toast. Each test signs a user in
 * first, then builds the activities one at a time from the intent the previous screen started.
 * Most checks go through `waitFor`, because loads finish after the click that starts them. `post`
 * plays a second device by calling the server over HTTP outside the app.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.People;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.activities.ListActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.activities.MyFavoriteActivity;
import com.hl.matrix.ui.activities.MyFolloweeActivity;
import com.hl.matrix.ui.activities.MyFollowerActivity;
import com.hl.matrix.ui.activities.MyMessageActivity;
import com.hl.matrix.ui.activities.PersonHomePageActivity;
import com.hl.matrix.ui.activities.SendMessageActivity;
import com.hl.matrix.ui.activities.SiteActivity;
import com.hl.matrix.ui.fragments.FavoriteDiscoveryFragment;
import com.hl.matrix.ui.fragments.MyFavoriteFragment;
import com.hl.matrix.ui.fragments.PersonFragment;
import com.hl.matrix.ui.fragments.RecommendedArticlePageFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favorites, people, follows and messages, signed in against the stand-in server. */
public class SocialJobsTest extends AppTestBase {

    /** Clicks the view showing text as a person taps it: its clickable row or list item. */
    static void click(View root, String text) {
        // The match is by substring, so the first visible text in tree order that contains `text`
        // is the one tapped.
        TextView view = find(root, text);
        assertNotNull(text, view);
        // Walks up from the text view to the root. The walk ends once a parent is not a `View`,
        // which is the case at the window's root.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // A view's own click listener is tried before its list parent, so a row with its own
            // listener gets `performClick` rather than an item click.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // When the list is the parent, the item click carries the row's adapter position and
            // id, as a real tap on a list row would.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing to click at " + text);
    }

    /**
     * Searches depth first, in child order, and returns the first match. Only the node's own
     * visibility is checked, so a visible child of a hidden parent can still match.
     */
    static TextView find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the shown list under root down, wrapping round, until a row shows text. */
    private static void scrollTo(View root, String text) throws Exception {
        // Each time the check runs and finds nothing, it scrolls one step further. The test fails
        // if `waitFor` gives up first.
        assertTrue(waitFor(() -> {
            if (find(root, text) != null) {
                return true;
            }
            ListView list = shownList(root);
            if (list != null && list.getCount() > 0) {
                // Selects the row after the last visible one, wrapping to 0 at the end. For
                // example, with 10 rows and row 9 last visible, the selection goes to (9 + 1) % 10
                // = 0.
                list.setSelection((list.getLastVisiblePosition() + 1) % list.getCount());
            }
            return false;
        }));
    }

    private static ListView shownList(View view) {
        // `isShown` also requires every ancestor to be visible, so a list on a hidden tab or page
        // is skipped. An empty list is skipped as well.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getCount() > 0) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the article from the recommended tab and returns its page in the article screen. */
    private static View openArticle(String title) throws Exception {
        // Builds a new main screen every time, so the article is always reached from a freshly
        // loaded recommended tab.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View list = tab(main, R.id.recommend_tab, RecommendedArticlePageFragment.class);
        scrollTo(list, title);
        click(list, title);
        // Robolectric only records the started intent. The article screen must be built from it by
        // hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, next).setup().get();
        for (Fragment page : article.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {   // the pager's current page
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks a main tab and returns the view of its fragment once shown. */
    private static View tab(MainTabActivity main, int tab, Class<? extends Fragment> page) throws Exception {
        main.findViewById(tab).performClick();
        // A one-slot array, because the lambda can only capture effectively final locals. There is
        // no break, so the last visible fragment of the class wins.
        Fragment[] shown = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.isVisible()) {
                    shown[0] = f;
                }
            }
            return shown[0] != null;
        }));
        return shown[0].getView();
    }

    private static MatrixApplication app() {
        return MatrixApplication.instance;
    }

    /** Picks the labelled item of the latest list dialog. */
    private static void choose(String label) {
        AlertDialog menu = dialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Matches the item's `toString` exactly, unlike `find`, which accepts a substring.
            if (menu.getListView().getItemAtPosition(i).toString().equals(label)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + screenText(menu.getWindow().getDecorView()));
    }

    /** Picks the labelled item of the drop-down menu just opened. */
    private static void pick(String label) throws Exception {
        // Drop-down menus are popup windows, found through the application shadow rather than the
        // activity. The wait lets the menu's rows fill in before the click.
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertTrue(waitFor(() -> find(menu, label) != null));
        click(menu, label);
    }

    /** Types text into the latest input dialog and presses OK. */
    private static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.group_name_edit)).setText(text);
        // Fetches the latest dialog again. Nothing in between shows a new dialog, so it is the
        // same input dialog.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean toasted(String text) throws Exception {
        // Only the most recent toast is compared, and it must equal `text` exactly.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Long-presses the row showing text. */
    private static void longPress(View root, String text) {
        // Starts at the matched text view itself. If nothing matches, the loop never runs and the
        // assertion below fails.
        for (View v = find(root, text); v != null; v = (View) v.getParent()) {
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
        }
        throw new AssertionError("nothing to long-press at " + text);
    }

    /**
     * Signs in a new user with a favorite group "Mars" holding "A new look at Mars", and "Ten layout
     * tricks" favorited ungrouped, both filed from the recommended list's item menu.
     */
    private static MainTabActivity seedFavorites(String name) throws Exception {
        signInNewUser(name);
        // The group is created through the app's theme manager rather than the UI. The wait that
        // follows holds until the account manager lists it.
        app().themeManager.addFavorite("Mars", null, null, false);
        assertTrue(waitFor(() -> app().accountManager.getFavoriteGroups().size() == 1));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View list = tab(main, R.id.recommend_tab, RecommendedArticlePageFragment.class);
        scrollTo(list, "A new look at Mars");
        longPress(list, "A new look at Mars");
        // The first `choose` opens the group chooser dialog, and the second files the article into
        // "Mars".
        choose("收藏");
        choose("Mars");
        scrollTo(list, "Ten layout tricks");
        longPress(list, "Ten layout tricks");
        choose("收藏");
        // Pressing the chooser's negative button files the article with no group, as the toast
        // then confirms.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(toasted("已收藏到“未分组”"));
        return main;
    }

    /** The favorite list screen a tap on the group row of the favorite tab opens. */
    private static MyFavoriteActivity openGroup(MainTabActivity main, String group) throws Exception {
        // Reuses whichever main screen the caller built, re-selecting its favorite tab.
        View tab = tab(main, R.id.favorite_tab, MyFavoriteFragment.class);
        assertTrue(waitFor(() -> find(tab, group) != null));
        click(tab, group);
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyFavoriteActivity.class, open).setup().get();
    }

    /** The home page of the seeded user gina, as a people row opens it. */
    private static PersonHomePageActivity openGina() throws Exception {
        // Only the id is filled in. The home page loads everything else itself, and the wait below
        // holds until the profile text shows.
        People gina = new People();
        gina.id = server.userId("gina@example.com");
        Intent open = new Intent(app(), PersonHomePageActivity.class).putExtra("people_extra", gina);
        PersonHomePageActivity page = Robolectric.buildActivity(PersonHomePageActivity.class, open).setup().get();
        assertTrue(waitFor(() -> screenText(page).contains("Shares what she reads")));
        return page;
    }

    /** Favorite an article into a new group from the article page, then un-favorite it. */
    @Test
    public void favoritesArticleIntoNewGroupAndBack() throws Exception {
        signInNewUser("fav");
        View page = openArticle("Ten layout tricks");
        TextView favorite = (TextView) page.findViewById(R.id.favorite_btn);
        favorite.performClick();
        // On a new user the chooser lists "未分组", and its first item is the new-group entry.
        assertTrue(screenText(dialog().getWindow().getDecorView()).contains("未分组"));
        shadowOf(dialog()).clickOnItem(0);   // the only group offered: "new group"
        enter("Reading list");
        assertTrue(toasted("已收藏到“Reading list”"));
        FavoriteGroupItem group = app().accountManager.getFavoriteGroups().get(0);
        // The cached summary "a01" must record the id of the group just made, and that group's
        // count becomes 1.
        assertEquals(group._id, app().newsCache.getSummary("a01").favoriteID);
        assertEquals(1, group.articleCount);
        // The button's text is the icon string, so favorited state is read from `favorited_icon`
        // versus `favorite_icon`.
        assertEquals(app().getString(R.string.favorited_icon), favorite.getText().toString());

        // A second tap removes the favorite without any dialog.
        favorite.performClick();
        assertEquals(app().getString(R.string.favorite_icon), favorite.getText().toString());
        // `group` is the object read before the removal, so the count must fall on that same
        // object in the account manager's list.
        assertEquals(0, group.articleCount);
        assertFalse(app().newsCache.getSummary("a01").isFavorite);
    }

    /** The favorite tab lists the groups with their counts, and a group shows its articles. */
    @Test
    public void browsesFavoritesByGroup() throws Exception {
        MainTabActivity main = seedFavorites("browse");
        View tab = tab(main, R.id.favorite_tab, MyFavoriteFragment.class);
        // The pattern fixes the order of the rows: "全部" with 2, then "未分组" with 1, then "Mars"
        // with its article count. `\\|` stands for a literal pipe.
        assertTrue(waitFor(() -> screenText(tab).matches(".*全部 \\| （2）.*未分组 \\| （1）.*Mars \\| 1 篇文章.*")));
        MyFavoriteActivity mars = openGroup(main, "Mars");
        assertTrue(waitFor(() -> screenText(mars).contains("A new look at Mars")));
        assertFalse(screenText(mars).contains("Ten layout tricks"));

        mars.findViewById(R.id.title_layout).performClick();   // the group switcher
        pick("未分组");
        assertTrue(waitFor(() -> screenText(mars).contains("Ten layout tricks")));
        assertFalse(screenText(mars).contains("A new look at Mars"));
    }

    /** Create, rename, describe, give a cover and remove a favorite group from the favorite tab. */
    @Test
    public void managesFavoriteGroups() throws Exception {
        signInNewUser("groups");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View tab = tab(main, R.id.favorite_tab, MyFavoriteFragment.class);
        // `right_layout` on the favorite tab opens the new-group input dialog that `enter` fills
        // in.
        tab.findViewById(R.id.right_layout).performClick();
        enter("Trips");
        assertTrue(toasted("已新建“Trips”"));
        assertTrue(waitFor(() -> find(tab, "Trips") != null));

        longPress(tab, "Trips");
        choose("重命名收藏夹");
        enter("Travel");
        assertTrue(toasted("收藏夹已重命名"));
        assertTrue(waitFor(() -> find(tab, "Travel") != null));

        longPress(tab, "Travel");
        choose("修改描述");
        enter("Places to go");
        assertTrue(toasted("描述已修改"));
        FavoriteGroupItem group = app().accountManager.getFavoriteGroups().get(0);
        assertEquals("Places to go", group.description);

        longPress(tab, "Travel");
        choose("修改封面");
        // The cover menu is a popup, and its `pickPhotoBtn` starts a gallery pick for a result.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity screen = shadowOf(main);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a content URI. The app is then expected to start a crop
        // for a result, checked next.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 300x300 bitmap in the "data" extra, which the app uploads as
        // the cover.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(toasted("封面已修改"));
        group = app().accountManager.getFavoriteGroups().get(0);
        // The group is read again so the new cover address can be checked: the server's base URL,
        // "/files/", then the group `_id`.
        assertEquals(server.baseUrl() + "/files/" + group._id, group.avatar);

        longPress(tab, "Travel");
        // The group never held an article, so the delete-empty-group item applies.
        choose("删除空收藏夹");
        assertTrue(toasted("已删除收藏夹“Travel”"));
        assertTrue(waitFor(() -> find(tab, "Travel") == null));
    }

    /** A group made on another device shows on the empty favorite tab after its refresh button. */
    @Test
    public void refreshesEmptyFavoriteTab() throws Exception {
        // `nanoTime` makes the address unique for each run.
        String email = "other" + System.nanoTime() + "@example.com";
        server.addUser(email, "secret1", "other");
        signInAs(email, "secret1");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View tab = tab(main, R.id.favorite_tab, MyFavoriteFragment.class);
        assertTrue(waitFor(() -> screenText(tab).contains("这个收藏夹还没有文章")));

        // Logs in over HTTP to get a second session for the same user, separate from the app's
        // own.
        String sid = post(null, "/login", "{\"username\":\"" + email + "\",\"password\":\"secret1\"}");
        // The group is made behind the app's back, so the tab only shows it after "刷新" reloads.
        post(sid, "/user/addFavorite", "{\"title\":\"From my laptop\"}");
        click(tab, "刷新");
        assertTrue(waitFor(() -> screenText(tab).contains("From my laptop")));
    }

    /** Another device: POSTs to the stand-in server, returning the session id a login sets. */
    private static String post(String sid, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // `setDoOutput(true)` makes `HttpURLConnection` send a POST with the JSON body written
        // below.
        c.setDoOutput(true);
        if (sid != null) {
            c.setRequestProperty("Cookie", "Metrix-sid=" + sid);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test at once, before any cookie is read.
        assertEquals(200, c.getResponseCode());
        // Header keys start at index 1 because index 0 is the status line, whose key is null. The
        // loop stops at the first missing key.
        for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
            if (c.getHeaderField(i).startsWith("Metrix-sid=")) {
                // Cuts out the id after the 11 characters of "Metrix-sid=", up to the first ';'.
                // For example, "Metrix-sid=ab12; Path=/" gives "ab12".
                return c.getHeaderField(i).substring(11, c.getHeaderField(i).indexOf(';'));
            }
        }
        // With no new session cookie, the given `sid` is returned, so later calls keep using it.
        return sid;
    }

    /** Move an ungrouped favorite into a group from the favorite list's item menu. */
    @Test
    public void movesFavoriteToAnotherGroup() throws Exception {
        MainTabActivity main = seedFavorites("move");
        MyFavoriteActivity none = openGroup(main, "未分组");
        // The decor view is the root, so the whole window is searched.
        View list = none.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(list, "Ten layout tricks") != null));
        longPress(list, "Ten layout tricks");
        choose("移到收藏夹");
        choose("Mars");
        assertTrue(toasted("已移到“Mars”"));
        // Index 0 is "Mars", the user's only group, and it now holds both articles.
        assertEquals(2, app().accountManager.getFavoriteGroups().get(0).articleCount);

        MyFavoriteActivity mars = openGroup(main, "Mars");
        assertTrue(waitFor(() -> screenText(mars).contains("Ten layout tricks")));
        assertTrue(screenText(mars).contains("A new look at Mars"));
    }

    /** A group made public shows among everyone's favorites, and opens as a page of its articles. */
    @Test
    public void discoversPublicFavoriteGroups() throws Exception {
        MainTabActivity main = seedFavorites("public");
        View mine = tab(main, R.id.favorite_tab, MyFavoriteFragment.class);
        assertTrue(waitFor(() -> find(mine, "Mars") != null));
        longPress(mine, "Mars");
        choose("公开收藏夹");
        assertTrue(toasted("收藏夹已公开"));

        // This button swaps the favorite tab's content to the discovery fragment. `tab()` then
        // re-selects the tab and waits for that fragment to be visible.
        mine.findViewById(R.id.favorite_discovery_btn).performClick();
        View all = tab(main, R.id.favorite_tab, FavoriteDiscoveryFragment.class);
        assertTrue(waitFor(() -> find(all, "Mars") != null));
        // "Mars" is a substring match, so the first visible row containing it is the one tapped.
        click(all, "Mars");
        Intent open = shadowOf(main).getNextStartedActivity();
        SiteActivity page = Robolectric.buildActivity(SiteActivity.class, open).setup().get();
        assertTrue(waitFor(() -> screenText(page).contains("A new look at Mars")));
    }

    /** A person's home page shows the profile, public favorites, public subscriptions and likes. */
    @Test
    public void showsPersonHomePage() throws Exception {
        signInNewUser("visitor");
        PersonHomePageActivity page = openGina();
        String shown = screenText(page);
        // Each failed check names the missing text.
        for (String text : new String[] {"gina", "她的公开收藏", "Space reads", "她的公开订阅", "UI Daily", "Cell Talk"}) {
            assertTrue(text, shown.contains(text));
        }
        scrollTo(page.getWindow().getDecorView(), "Faster builds with caching");   // her likes
        // Calling `scrollTo` again continues from the current scroll position.
        scrollTo(page.getWindow().getDecorView(), "How orbits work");
    }

    /** Follow and unfollow from a person's home page. */
    @Test
    public void followsAndUnfollowsPerson() throws Exception {
        signInNewUser("fan");
        PersonHomePageActivity page = openGina();
        TextView follow = (TextView) page.findViewById(R.id.follow_btn);
        // A new user does not follow gina, so the button starts out as "关注".
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(toasted("已关注 gina"));
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        assertTrue(toasted("已取消关注 gina"));
        assertEquals("关注", follow.getText().toString());
    }

    /** The person tab lists whom you follow, and a home page lists who follows that person. */
    @Test
    public void listsFolloweesAndFollowers() throws Exception {
        signInNewUser("follower35");
        PersonHomePageActivity gina = openGina();
        TextView follow = (TextView) gina.findViewById(R.id.follow_btn);
        follow.performClick();
        // Waiting for the label change ensures the follow is done before the followee list loads.
        assertTrue(waitFor(() -> "已关注".equals(follow.getText().toString())));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View me = tab(main, R.id.person_tab, PersonFragment.class);
        click(me, "关注的人");
        Intent open = shadowOf(main).getNextStartedActivity();
        MyFolloweeActivity followees = Robolectric.buildActivity(MyFolloweeActivity.class, open).setup().get();
        assertTrue(waitFor(() -> screenText(followees).contains("gina")));

        // The gina page built earlier is still alive, and its follower button opens her follower
        // list.
        gina.findViewById(R.id.follower_btn).performClick();
        open = shadowOf(gina).getNextStartedActivity();
        MyFollowerActivity followers = Robolectric.buildActivity(MyFollowerActivity.class, open).setup().get();
        assertTrue(waitFor(() -> screenText(followers).contains("follower35")));
    }

    /**
     * Someone who follows gina (from another device) opens her page from his followee list: the
     * public favorites' "more" lists all four of her groups.
     */
    @Test
    public void listsAllPublicFavoritesOfFollowee() throws Exception {
        String email = "friend" + System.nanoTime() + "@example.com";
        server.addUser(email, "secret1", "friend");
        // The follow is made over HTTP before the app signs in, so the app's first load already
        // includes gina.
        String sid = post(null, "/login", "{\"username\":\"" + email + "\",\"password\":\"secret1\"}");
        post(sid, "/user/follow", "{\"followee\":\"" + server.userId("gina@example.com") + "\"}");
        signInAs(email, "secret1");

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(tab(main, R.id.person_tab, PersonFragment.class), "关注的人");
        MyFolloweeActivity followees = Robolectric.buildActivity(MyFolloweeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> screenText(followees).contains("gina")));
        click(followees.getWindow().getDecorView(), "gina");
        PersonHomePageActivity gina = Robolectric.buildActivity(PersonHomePageActivity.class,
                shadowOf(followees).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> screenText(gina).contains("Space reads")));
        assertFalse(screenText(gina).contains("Cell notes"));   // three groups show on the page
        gina.findViewById(R.id.public_favorite_more_btn).performClick();
        ListActivity all = Robolectric.buildActivity(ListActivity.class, shadowOf(gina).getNextStartedActivity()).setup().get();
        // Besides checking presence, the pattern also fixes the order of the first three groups.
        assertTrue(waitFor(() -> screenText(all).matches(".*Space reads.*Design picks.*Web bits.*")));
        // The fourth group is only reached by scrolling the list.
        scrollTo(all.getWindow().getDecorView(), "Cell notes");
    }

    /** Write to a person from her home page, see the conversation, remove a message, clear the talk. */
    @Test
    public void sendsPrivateMessages() throws Exception {
        signInNewUser("pen");
        PersonHomePageActivity gina = openGina();
        gina.findViewById(R.id.private_message).performClick();
        Intent open = shadowOf(gina).getNextStartedActivity();
        SendMessageActivity talk = Robolectric.buildActivity(SendMessageActivity.class, open).setup().get();
        // Each message must show in the conversation before the next one is typed.
        for (String text : new String[] {"Hello gina", "Second note"}) {
            ((EditText) talk.findViewById(R.id.message_edit_text)).setText(text);
            talk.findViewById(R.id.send_btn).performClick();
            assertTrue(waitFor(() -> screenText(talk).contains(text)));
        }

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(tab(main, R.id.person_tab, PersonFragment.class), "消息");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The conversation row shows the partner's name and the latest message.
        assertTrue(waitFor(() -> screenText(messages).contains("gina") && screenText(messages).contains("Second note")));
        click(messages.getWindow().getDecorView(), "Second note");
        SendMessageActivity again = Robolectric.buildActivity(SendMessageActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> screenText(again).matches(".*Hello gina.*Second note.*")));

        // Tapping a message opens its item menu, which `choose` then works on.
        click(again.getWindow().getDecorView(), "Second note");
        choose("复制消息");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Second note", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(again.getWindow().getDecorView(), "Hello gina");
        choose("删除消息");
        assertTrue(waitFor(() -> !screenText(again).contains("Hello gina")));
        assertTrue(screenText(again).contains("Second note"));

        // `right_layout` here clears the whole conversation after the confirm dialog's positive
        // button.
        again.findViewById(R.id.right_layout).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Checks the message list built earlier, which must drop the conversation with gina.
        assertTrue(waitFor(() -> !screenText(messages).contains("gina")));
    }

    /** System messages page by 20, and can be removed, marked read and cleared. */
    @Test
    public void managesSystemMessages() throws Exception {
        // `signInNewUser` returns the new user's id, which the server needs to address system
        // messages.
        String me = signInNewUser("sys");
        for (int i = 1; i <= 24; i++) {
            server.sysMessage(me, "Notice " + i);   // with the welcome message, 25 in all
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(tab(main, R.id.person_tab, PersonFragment.class), "消息");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        messages.findViewById(R.id.system_message_btn).performClick();
        // "Notice 24" shows before any scrolling, while the welcome message lies beyond the first
        // page of 20.
        assertTrue(waitFor(() -> screenText(messages).contains("Notice 24")));
        ListView list = (ListView) messages.findViewById(R.id.system_msg_list);
        assertTrue(waitFor(() -> {   // scrolling to the end loads the next page
            // `getCount()` is re-read on every poll, so after the next page loads the selection
            // moves to the new end.
            list.setSelection(list.getCount() - 2);
            return screenText(messages).contains("Welcome, sys");
        }));
        // After both pages load, the people cache's revision equals the 25 messages.
        assertEquals(25, app().peopleCache.getRevision());

        click(messages.getWindow().getDecorView(), "Welcome, sys");
        choose("删除消息");
        assertTrue(waitFor(() -> !screenText(messages).contains("Welcome, sys")));

        messages.findViewById(R.id.right_layout).performClick();
        pick("全部标为已读");
        // After everything is marked read, the revision falls to 0.
        assertTrue(waitFor(() -> app().peopleCache.getRevision() == 0));

        messages.findViewById(R.id.right_layout).performClick();
        pick("清空消息");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Built without an intent, so the list is loaded again after the clear.
        MyMessageActivity later = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        later.findViewById(R.id.system_message_btn).performClick();
        // An empty history shows only the end-of-history text, and no notice remains.
        assertTrue(waitFor(() -> screenText(later).contains("没有更多历史消息了")));
        assertFalse(screenText(later).contains("Notice"));
    }
}
