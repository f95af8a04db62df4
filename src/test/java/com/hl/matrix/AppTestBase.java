/*
 * Gives the tests one harness. A single StubServer per JVM is started lazily on a free port, and
 * its addresses are passed on through system properties. Static state that outlives Robolectric's
 * per-test application is reset around each test: ButterKnife's click debounce before it, then the
 * database helper, the broadcast proxy's listener collections and the HTTP client's requests after
 * it. Waiting is done by polling: waitFor drains the main looper, checks a condition and sleeps.
 * The rest reads a screen as a person sees it, either as joined text or as the visible article
 * list.
 */
package com.hl.matrix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the stand-in server once and points the app at it through the matrix.server setting,
 * which MatrixApplication reads when Robolectric creates it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static field survives between test classes in one JVM, so only the first class
        // starts a server; port 0 lets the system pick a free port.
        if (server == null) {
            server = StubServer.start(0);
        }
        // Set at the start of every class, before the first test's application is created from the
        // manifest.
        System.setProperty("matrix.server", server.baseUrl());
        System.setProperty("matrix.upload.port", String.valueOf(server.uploadPort()));
    }

    /**
     * ButterKnife ignores clicks until the main looper runs what its last click posted, and
     * Robolectric drops that when it resets the looper after a test: re-arm it for the next test.
     */
    @Before
    public void rearmButterKnifeClicks() {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** The database helper is a process-wide singleton: let the next test's app open its own database. */
    @org.junit.After
    public void forgetDatabaseHelper() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.hl.matrix.core.db.MatrixDbHelper.class, "instance", null);
    }

    /**
     * A test's screens stay listed in the broadcast proxy and its requests stay in flight; both would act in the
     * next test's app (a late 403 there drops its session). Forget the listeners and cancel the requests.
     */
    @org.junit.After
    public void forgetScreensAndRequests() throws Exception {
        // Clears every static collection field whatever its name, so a field added later is
        // covered too.
        for (java.lang.reflect.Field f : com.hl.matrix.core.proxy.BroadcastReceiverProxy.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && java.util.Collection.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                ((java.util.Collection<?>) f.get(null)).clear();
            }
        }
        com.loopj.android.http.AsyncHttpClient client = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.hl.matrix.api.BaseApiClient.class, "client");
        // Passing true also interrupts requests already running, not only queued ones.
        client.cancelAllRequests(true);
    }

    /** Runs what the worker threads posted to the main looper until the condition holds. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 15000);
    }

    protected static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is in nanoseconds: 15000 ms gives 15 000 000 000, so the multiplication is
        // done in long.
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            // Draining first lets runnables posted by worker threads run on the test thread before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // On timeout false is returned rather than thrown, so callers assert on it.
            Thread.sleep(10);
        }
        return false;
    }

    /** Fetches the subscriptions again, as the app's sync does, and returns the groups it then holds. */
    protected static java.util.List<com.hl.matrix.core.model.GroupItem> resync() throws Exception {
        com.hl.matrix.app.MatrixApplication app = com.hl.matrix.app.MatrixApplication.instance;
        // Starts the fetch; the wait below ends once the subscribe manager reports that it has
        // stopped syncing.
        app.themeManager.getSubscribes(3);
        org.junit.Assert.assertTrue(waitFor(() -> !app.subscribeManager.isSyncing()));
        return app.subscribeManager.getGroups();
    }

    /** Signs a new user of the stand-in server in through the login screen; returns its id. */
    protected static String signInNewUser(String name) throws Exception {
        // nanoTime keeps emails unique across tests sharing the one server; every user made here
        // has the password secret1.
        String email = name + System.nanoTime() + "@example.com";
        String id = server.addUser(email, "secret1", name);
        signInAs(email, "secret1");
        return id;
    }

    /** Signs a user in through the login screen. */
    protected static void signInAs(String email, String password) throws Exception {
        com.hl.matrix.ui.activities.LoginActivity login = org.robolectric.Robolectric
                .buildActivity(com.hl.matrix.ui.activities.LoginActivity.class).setup().get();
        android.widget.EditText emailEdit = (android.widget.EditText) login.findViewById(R.id.email_edit_text);
        shadowOf(login).setCurrentFocus(emailEdit);
        emailEdit.setText(email);
        ((android.widget.EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Only waits for the login screen to finish; callers check the sign-in state themselves.
        org.junit.Assert.assertTrue(waitFor(() -> login.isFinishing()));
    }

    /** The texts a person sees on a screen, in layout order. */
    protected static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view, e.g. a dialog's decor view. */
    protected static String screenText(View root) {
        // Each non-empty text is trimmed and followed by " | ", and the final trim drops the last
        // space: texts Alice and Default give "Alice | Default |", so a check for "| Default |"
        // needs some text before it.
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** How many articles the shown list holds. */
    protected static int articles(android.app.Activity activity) {
        android.widget.ListView list = shownList(activity);
        // -1 means no list is shown; the count is read from the article adapter through the header
        // wrapper around it.
        return list == null ? -1 : ((com.hl.matrix.ui.adapters.ArticleListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getArticleCount();
    }

    /** Pulls the shown article list down, as a person refreshes it. */
    protected static void pullToRefresh(android.app.Activity activity) throws Exception {
        android.view.View list = shownList(activity);
        // Climbs the parents from the list up to the enclosing SwipeRefreshLayout.
        while (!(list instanceof android.support.v4.widget.SwipeRefreshLayout)) {
            list = (android.view.View) list.getParent();
        }
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener is read by reflection and called directly.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout) list).setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(list)).onRefresh();
    }

    /** The article list the person sees now. */
    protected static android.widget.ListView shownList(android.app.Activity activity) {
        return findShown(activity.getWindow().getDecorView());
    }

    private static android.widget.ListView findShown(android.view.View v) {
        // A news list on a hidden or off-screen page is passed over; the first visible one in
        // depth-first order wins, returned as the ListView inside the pull-to-refresh wrapper.
        if (v.getId() == R.id.news_list && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.ListView l = findShown(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
