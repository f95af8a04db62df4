/*
 * Drives the account screens end to end under Robolectric against the shared stub server. Each
 * test builds an activity, types into its fields and clicks, then follows whichever screen it
 * started by popping the shadow's next started intent and building that class with it. Replies
 * from worker threads are awaited with waitFor, which pumps the main looper. Results are read from
 * toasts, sent broadcasts, cookies, screen text and the application's managers. Within a test the
 * one application instance carries sign-in state from step to step, so the order of steps matters.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.matrix.api.BaseApiClient;
import com.hl.matrix.api.UserApi;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.ui.activities.BrowserFromExternalActivity;
import com.hl.matrix.ui.activities.ImprovePersonalInformationActivity;
import com.hl.matrix.ui.activities.LoginActivity;
import com.hl.matrix.ui.activities.LoginSnsActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.activities.ModifyPasswordActivity;
import com.hl.matrix.ui.activities.RegisterActivity;
import com.hl.matrix.ui.activities.SelectInterestActivity;
import com.hl.matrix.ui.activities.UserAccountActivity;
import com.hl.matrix.ui.activities.WelcomeActivity;
import com.hl.matrix.ui.fragments.NewsFragment;
import com.hl.matrix.util.CommonUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The splash image, links, sign in (password, social), register, passwords, sign out. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Robolectric's application is the one named in the manifest; the cast fails at once if that
     * ever differs.
     */
    private static MatrixApplication app() {
        return (MatrixApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Focus goes to the field before its text is set, the order that a tap followed by typing
     * would give.
     */
    private static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    /**
     * String.valueOf turns the null returned before any toast into the text "null", so comparisons
     * never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits up to the default 15 seconds; if the wait timed out, the assertion afterwards fails
     * showing the last toast.
     */
    private static void expectToast(String text) throws Exception {
        waitFor(() -> toast().equals(text));
        assertEquals(text, toast());
    }

    /**
     * Scans every broadcast the application sent during the test, so one sent earlier still counts
     * after later ones.
     */
    private static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * screen; the one-slot array lets the lambda hand its result out.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /**
     * Builds the started class with the very intent that started it, so its extras reach the new
     * screen, and runs it through setup.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns once the login screen finishes; a failed sign-in leaves it open and fails the wait
     * after 15 seconds.
     */
    private static void signIn(LoginActivity login, String user, String password) throws Exception {
        type(login, R.id.email_edit_text, user);
        type(login, R.id.password_edit_text, password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void splashShowsTheStartupImageDownloadedOnWifi() throws Exception {
        // With Wi-Fi as the active network, starting the main screen downloads the startup image.
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The settings' ETag turning non-empty is taken as the sign that the image arrived and was
        // stored.
        assertTrue(waitFor(() -> !app().settings.getEtag().isEmpty()));
        // Records the running version as already used before the welcome screen is built, as the
        // link test also does.
        app().settings.setUsedVersionName(CommonUtils.getAppVersionName(app()));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) welcome.findViewById(R.id.welcome_image)).getDrawable()).getBitmap();
        // Only the width is compared, as the check that the drawable shown is the downloaded
        // image.
        assertEquals(360, shown.getWidth());
    }

    @Test
    public void linkOpensTheArticleOrSubscribesTheSiteAfterSignIn() throws Exception {
        app().settings.setUsedVersionName(CommonUtils.getAppVersionName(app()));
        // The article address goes in encoded as the url parameter, so its own colon and slashes
        // are not read as part of the outer link.
        Intent article = new Intent(Intent.ACTION_VIEW, Uri.parse("reader://open.reader.example/index?url="
                + Uri.encode(server.baseUrl() + "/article/a03")));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, article).setup().get();
        // The welcome screen forwards the link to the tab screen, which in turn starts the browser
        // screen; each hop is followed through its started intent.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, nextStarted(welcome)).setup();
        Intent browser = nextStarted(tabs.get());
        assertEquals(BrowserFromExternalActivity.class.getName(), browser.getComponent().getClassName());
        BrowserFromExternalActivity reader = Robolectric.buildActivity(BrowserFromExternalActivity.class, browser).setup().get();
        NewsFragment page = (NewsFragment) reader.getSupportFragmentManager().getFragments().get(0);
        // The article counts as loaded only when the JSON held by the page's script object
        // contains the article's title.
        assertTrue(waitFor(() -> page.jsObject.getJson() != null && page.jsObject.getJson().contains("Reading crash logs")));
        // The first tab screen is torn down before the second link, leaving only the one built
        // after sign-in alive.
        tabs.pause().stop().destroy();

        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("reader://open.reader.example/index?site_id=s05"));
        // Checks that the manifest sends this link to the welcome screen, so building it directly
        // matches what the system would start.
        assertEquals(WelcomeActivity.class.getName(), app().getPackageManager().resolveActivity(site, 0).activityInfo.name);
        welcome = Robolectric.buildActivity(WelcomeActivity.class, site).setup().get();
        // While signed out, a subscribe link goes to sign-in, with a toast asking for it.
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertEquals(welcome.getString(R.string.subscribe_require_login_in), toast());
        // After sign-in, a fresh tab screen carries out the pending subscribe and reports it with
        // a toast.
        signInNewUser("linker");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The start's own sync may answer with the list from before the subscribe, so sync again.
        assertTrue(waitFor(() -> toast().startsWith(app().getString(R.string.subscribe_success))
                && !app().subscribeManager.isSyncing()));
        resync();
        assertNotNull(app().subscribeManager.findItemByArticleId("s05"));
    }

    @Test
    public void signsInWithEmailAndStaysSignedInAfterRestart() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.person_tab).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both empty-field checks run on the device and end in toasts, without sending a request.
        type(login, R.id.email_edit_text, "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.phone_or_email_cannot_empty), toast());
        type(login, R.id.email_edit_text, "alice@example.com");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.password_cannot_empty), toast());

        type(login, R.id.password_edit_text, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // This text comes from the server's reply, so it is a literal awaited with a wait rather
        // than a string resource.
        expectToast("Wrong username or password");
        assertFalse(app().isLoggedIn());

        signIn(login, "alice@example.com", "alice123");
        assertTrue(app().isLoggedIn());
        assertEquals("alice@example.com", app().accountManager.getUsername());
        // Sign-in is announced by a broadcast that other screens listen for.
        assertTrue(broadcast("com.hl.matrix.login.in"));
        // The main screen heard it and shows her own article list, with her group.
        assertTrue(waitFor(() -> screenText(main).contains("| Default |")));

        // A restart: a new client with an empty cookie jar, the session read back from the saved cookies.
        BaseApiClient.initialize();
        // Drops the in-memory sign-in and account, leaving the saved cookies as the only source of
        // the session.
        app().setLoggedIn(false);
        app().accountManager.reset();
        // Starting the welcome screen is what restores the session from those cookies.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(app().isLoggedIn());
        app().themeManager.getUserProfile(1);
        // The username comes back only when the profile request answers, hence the wait.
        assertTrue(waitFor(() -> "alice@example.com".equals(app().accountManager.getUsername())));
    }

    @Test
    public void socialSignInCreatesANewAccountOrBindsAnExistingOne() throws Exception {
        // A new identity on every run, so no earlier account is bound to it and the flow offers to
        // create one.
        System.setProperty("sharesdk.user", "new" + System.nanoTime());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.auth_qq_login).performClick();
        LoginSnsActivity sns = next(login, LoginSnsActivity.class);
        sns.findViewById(R.id.create_new_account_btn).performClick();
        // The create button leads to interest selection, then to personal details, then to the
        // main screen.
        SelectInterestActivity interests = next(sns, SelectInterestActivity.class);
        GridView grid = (GridView) interests.findViewById(R.id.interest_list_view);
        grid.getAdapter().getView(6, null, grid).performClick(); // 设计
        grid.getAdapter().getView(8, null, grid).performClick(); // 科学
        interests.findViewById(R.id.next_step).performClick();
        ImprovePersonalInformationActivity info = next(interests, ImprovePersonalInformationActivity.class);
        // The new account shows a name beginning with qq_, taken from the QQ sign-in.
        assertTrue(screenText(info).contains("qq_"));
        info.findViewById(R.id.start_read).performClick();
        assertEquals(MainTabActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        String design = app().getString(R.string.interest_design);
        // The account's labels gain the chosen interest only once the server answers.
        assertTrue(waitFor(() -> app().accountManager.getAccount().labels.contains(design)));
        // The chosen interests subscribed their categories' sites, and only those.
        resync();
        // Sites s03 to s05 must be subscribed and s01 must not.
        for (String site : new String[] {"s03", "s04", "s05"}) {
            assertNotNull(site, app().subscribeManager.findItemByArticleId(site));
        }
        assertNull(app().subscribeManager.findItemByArticleId("s01"));

        // Binding needs an existing email account, which is added straight to the server.
        String email = "bind" + System.nanoTime() + "@example.com";
        server.addUser(email, "bind1234", "binder");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.auth_weixin_login).performClick();
        sns = next(login, LoginSnsActivity.class);
        type(sns, R.id.user_name, email);
        type(sns, R.id.password, "bind1234");
        sns.findViewById(R.id.bind_btn).performClick();
        // A successful bind finishes the social sign-in screen.
        assertTrue(waitFor(sns::isFinishing));
        // The WeChat account now signs in straight to the bound user.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.auth_weixin_login).performClick();
        assertTrue(waitFor(login::isFinishing));
        // This proves the bind: the WeChat sign-in lands on the email account.
        assertEquals(email, app().accountManager.getUsername());
        System.clearProperty("sharesdk.user");
    }

    @Test
    public void registersAndActivatesWithAResendCountdown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_btn).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        String email = "new" + System.nanoTime() + "@example.com";
        type(register, R.id.email_edit_text, email);
        type(register, R.id.password_edit_text, "fresh123");
        register.findViewById(R.id.complete_btn).performClick();
        TextView resend = (TextView) register.findViewById(R.id.send_activate_code_btn);
        // Registration shows the activation area, with a 60-second countdown on the resend button.
        assertTrue(waitFor(() -> resend.getText().toString().equals(register.getString(R.string.send_again_format_text, 60))));
        assertEquals(View.VISIBLE, register.findViewById(R.id.account_activate_layout).getVisibility());
        assertTrue(screenText(register).contains(email));

        // The one-second alarm ticks the countdown down until the code can be sent again.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Each send followed by idle runs one alarm tick: tick 1 shows 59 and tick 59 shows 1.
        for (int tick = 1; tick < 60; tick++) {
            alarms.getNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(register.getString(R.string.send_again_format_text, 60 - tick), resend.getText().toString());
        }
        // The sixtieth tick ends the countdown, so the button is enabled again and reads
        // send_again.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resend.isEnabled());
        assertEquals(register.getString(R.string.send_again), resend.getText().toString());
        // The first code is kept so that the resend shows up as a changed code on the server.
        String first = server.sentActivationCode(email);
        resend.performClick();
        assertTrue(waitFor(() -> !resend.isEnabled() && !first.equals(server.sentActivationCode(email))));

        // The resend replaced the first code, so entering that code is refused.
        type(register, R.id.activate_code_edit_text, first);
        register.findViewById(R.id.activate_btn).performClick();
        expectToast("Wrong activation code");

        // Left for later: signing in leads back to activation.
        register.findViewById(R.id.left_layout).performClick();
        // The first login screen is still open and is reused; signing in with an unactivated
        // account sends the user on to activation.
        signIn(login, email, "fresh123");
        RegisterActivity activate = next(login, RegisterActivity.class);
        assertTrue(screenText(activate).contains(email));
        type(activate, R.id.activate_code_edit_text, server.sentActivationCode(email));
        activate.findViewById(R.id.activate_btn).performClick();
        // Activation sends the user back to sign-in, so a second sign-in is needed.
        login = next(activate, LoginActivity.class);
        signIn(login, email, "fresh123");
        assertTrue(app().accountManager.isActivated());
        assertEquals(email, app().accountManager.getUsername());
    }

    @Test
    public void forgotPasswordOpensTheResetPageWhereANewPasswordIsSet() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password_link).performClick();
        // When no app can open the reset page, the link only shows a toast.
        assertEquals(login.getString(R.string.system_not_support), toast());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "/resetpassword/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // A fake browser registered for exactly this address lets the link start it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(page, browser);
        login.findViewById(R.id.forget_password_link).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The started intent is checked by its action and address only.
        assertEquals(page.getData(), started.getData());

        // On the page, as in a browser: an unknown account is refused, a known one gets the new password.
        String email = "forgot" + System.nanoTime() + "@example.com";
        server.addUser(email, "lost1234", "forgetter");
        // The server answers in Chinese; the checks look for its unknown-account text and its
        // reset-done text.
        assertTrue(resetOnPage("nobody@example.com", "found123").contains("账号不存在"));
        assertTrue(resetOnPage(email, "found123").contains("密码已重置"));
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, "found123");
        assertTrue(app().isLoggedIn());
    }

    /** Sends the reset page's form as a browser does; returns the page it answers with. */
    private static String resetOnPage(String account, String password) throws Exception {
        // setDoOutput turns the request into a POST; each value is URL-encoded in UTF-8 so the @
        // of an email survives.
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + "/resetpassword/").openConnection();
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        page.getOutputStream().write(("account=" + URLEncoder.encode(account, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole body as one token; getInputStream throws
        // on an error status, which fails the test.
        return new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void changesThePassword() throws Exception {
        // signInNewUser gives every user the password secret1, the old password typed below.
        signInNewUser("changer");
        String email = app().accountManager.getUsername();
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(R.id.modify_password_layout).performClick();
        ModifyPasswordActivity modify = next(account, ModifyPasswordActivity.class);
        type(modify, R.id.old_password, "not-mine");
        type(modify, R.id.new_password, "changed9");
        modify.findViewById(R.id.ok_btn).performClick();
        // A literal, because this text comes from the server.
        expectToast("Wrong password");
        type(modify, R.id.old_password, "secret1");
        shadowOf(Looper.getMainLooper()).idle(); // the debounced button takes clicks again
        modify.findViewById(R.id.ok_btn).performClick();
        expectToast(modify.getString(R.string.modify_password_success));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signing in with the new password proves the server changed it.
        signIn(login, email, "changed9");
        assertTrue(app().isLoggedIn());
    }

    @Test
    public void signsOut() throws Exception {
        signInNewUser("leaver");
        // The session cookie is kept so the server can be probed with it after sign-out.
        String sid = BaseApiClient.readCookie(app(), "Metrix-sid");
        assertFalse(sid.isEmpty());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.person_tab).performClick();
        assertTrue(waitFor(() -> screenText(main).contains("leaver")));
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        account.findViewById(R.id.exit_account).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sign-out happens only after the positive button of the confirmation dialog is pressed.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> broadcast("com.hl.matrix.login.out")));
        assertFalse(app().isLoggedIn());
        assertFalse(UserApi.isRememberMe(app()));
        // readCookie now gives the empty string, the very value the check before sign-out ruled
        // out.
        assertEquals("", BaseApiClient.readCookie(app(), "Metrix-sid"));
        assertTrue(account.isFinishing());
        assertTrue(waitFor(() -> !screenText(main).contains("leaver")));
        assertTrue(screenText(main).contains(main.getString(R.string.click_login_in)));
        // The server ended the session: the old cookie no longer opens the profile.
        assertTrue(waitFor(() -> {
            HttpURLConnection profile = (HttpURLConnection) new URL(server.baseUrl() + "/user/profile").openConnection();
            profile.setRequestProperty("Cookie", "Metrix-sid=" + sid);
            // A 403 means the server refuses the old session; waitFor retries because the logout
            // request may reach the server after the client has already cleared its own state.
            return profile.getResponseCode() == 403;
        }));
    }
}
