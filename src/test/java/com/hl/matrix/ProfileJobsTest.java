/*
 * Robolectric tests that drive the person tab and each account screen it opens against the app's
 * server: personal info and avatar, a new user's info, phone and QQ binding, Kindle push, VIP by
 * sharing, and feedback. Screens are reached by clicking a view and building the activity named in
 * the intent it started, so a screen exists only once a test builds it. Server writes are checked
 * through saved, which waits for a newly read account that shows the change. Every dialog step
 * acts on the latest alert dialog.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.modules.cityPicker.CityPicker;
import com.hl.matrix.ui.activities.BindAccountActivity;
import com.hl.matrix.ui.activities.BindMobileEmailActivity;
import com.hl.matrix.ui.activities.FeedbackActivity;
import com.hl.matrix.ui.activities.ImprovePersonalInformationActivity;
import com.hl.matrix.ui.activities.KindlePushSettingActivity;
import com.hl.matrix.ui.activities.LoginActivity;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.activities.ReceiveVipActivity;
import com.hl.matrix.ui.activities.UserAccountActivity;
import com.hl.matrix.ui.fragments.PersonFragment;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.hl.matrix.util.FileUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The person tab and the account screens it opens. */
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void personTabRowsOpenTheirScreens() throws Exception {
        View tab = personTab();
        Activity main = (Activity) tab.getContext();
        // Signed out, the name row shows the sign-in prompt string instead of a user name.
        assertEquals(main.getString(R.string.click_login_in), text(tab, R.id.user_name));
        // Signed out: settings and feedback open, the rest ask to sign in first.
        assertEquals("SettingsActivity", opened(tab, R.id.settings_layout));
        assertEquals("FeedbackActivity", opened(tab, R.id.feed_back_layout));
        // A gated row opens a dialog; its positive button leads to the login screen, read from the
        // intent the main activity started.
        tab.findViewById(R.id.my_homepage_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        signInAs("bob@example.com", "bob12345");
        // personTab builds a new main activity on each call, so this tab is made after the
        // sign-in.
        tab = personTab();
        // bob's name and subscription count of 3 come from the server's data for that account.
        assertEquals("bob_reader", text(tab, R.id.user_name));
        assertEquals("3", text(tab, R.id.subscribe_count_text));
        // Pairs of layout id name and the simple class name of the screen its click must start;
        // for example "portrait" must start PersonHomePageActivity, the same screen as
        // my_homepage_layout.
        String[] rows = {"portrait", "PersonHomePageActivity", "my_homepage_layout", "PersonHomePageActivity",
                "my_followee_layout", "MyFolloweeActivity", "my_follower_layout", "MyFollowerActivity",
                "download_layout", "OfflineDownloadActivity", "my_message_layout", "MyMessageActivity",
                "subscribe_manage_layout", "SubscribeManageActivity", "personal_data_layout", "UserAccountActivity",
                "bind_account_layout", "BindAccountActivity", "receive_vip", "ReceiveVipActivity",
                "settings_layout", "SettingsActivity", "feed_back_layout", "FeedbackActivity"};
        // Steps by two, so rows[i] is always an id name and rows[i + 1] its expected screen.
        for (int i = 0; i < rows.length; i += 2) {
            // The id is looked up by name at run time, which gives 0 when the resources hold no
            // such id.
            int id = main.getResources().getIdentifier(rows[i], "id", main.getPackageName());
            // The id name is the failure message, so a wrong row is named in the report.
            assertEquals(rows[i], rows[i + 1], opened(tab, id));
        }
        // The loop above already opened the VIP screen, so its new-item mark is hidden by now.
        assertEquals(View.GONE, tab.findViewById(R.id.receive_vip_new_icon).getVisibility());
        tab.findViewById(R.id.change_mode).performClick();
        assertEquals(main.getString(R.string.daylight_mode), text(tab, R.id.change_mode_text));
    }

    @Test
    public void editsPersonalInfoAndUploadsAvatar() throws Exception {
        signInNewUser("prof");
        String email = app().accountManager.getAccount().email;
        UserAccountActivity account = (UserAccountActivity) open(personTab(), R.id.personal_data_layout);
        assertEquals(email, text(account, R.id.user_name));
        // A base-36 suffix from System.nanoTime makes the nickname differ between runs against the
        // same server data; for example 1234567 becomes "qglj".
        String name = "prof_" + Long.toString(System.nanoTime(), 36);

        account.findViewById(R.id.nick_name_region).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.group_name_edit)).setText(name);
        // saved passes only once the app has replaced its account with one read back whose
        // nickName is the new name.
        saved(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), u -> u.nickName.equals(name));

        account.findViewById(R.id.gender_region).performClick();
        // Item 1, the second of the gender list, is saved as "female".
        saved(() -> shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1), u -> u.gender.equals("female"));

        account.findViewById(R.id.location_region).performClick();
        AlertDialog cityDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CityPicker) cityDialog.findViewById(R.id.citypicker)).setProvinceAndCity("浙江", "杭州");
        // The address is stored as province, one space, city.
        saved(() -> cityDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), u -> u.address.equals("浙江 杭州"));

        account.findViewById(R.id.birthday_region).performClick();
        AlertDialog dateDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(1990, 2, 5);
        // DatePicker months count from 0, so month 2 is March: 1990, 2, 5 is saved as "1990-3-5",
        // with no zero padding.
        saved(() -> dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), u -> u.birthday.equals("1990-3-5"));

        assertEquals(name + " | " + account.getString(R.string.female) + " | 浙江 杭州 | 1990-3-5", shown(account));

        // Avatar: a picked photo goes to cropping; so does one taken with the camera, which is then uploaded.
        account.findViewById(R.id.head_portrait_region).performClick();
        // The photo menu is a popup window; its content view is kept and its buttons are clicked
        // again below after the region is tapped again.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The next request for a result, the crop, must work on the uri the picker returned.
        assertEquals(picked, shadowOf(account).getNextStartedActivityForResult().intent.getData());

        // MediaScanner is registered under the media store's authority so the camera path can
        // reach a provider there.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // A cancelled camera starts no crop.
        account.findViewById(R.id.head_portrait_region).performClick();
        menu.findViewById(R.id.takePhotoBtn).performClick();
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult next = shadowOf(account).peekNextStartedActivityForResult();
        // peek leaves the queue as it is; either no further request was made, or it is not a crop.
        assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
        account.findViewById(R.id.head_portrait_region).performClick();
        menu.findViewById(R.id.takePhotoBtn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // A 300 by 300 red bitmap is written to the user cache file portrait.png, the file the
        // crop request is then expected to open.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        String portraitFile = FileUtils.getUserCacheFile(account, "portrait.png");
        FileUtils.saveBitmap(photo, portraitFile);
        // The capture result carries no data, so the app has to go by the file it told the camera
        // to write.
        shadowOf(account).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(portraitFile)), crop.intent.getData());
        // The crop result hands the bitmap back under the "data" extra.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(waitFor(() -> app().accountManager.getAvatarBitmap() != null));
        Drawable portrait = ((RoundedImageView) account.findViewById(R.id.portrait)).getDrawable();
        // Width 300 shows the portrait view holds the cropped bitmap rather than some other
        // drawable.
        assertEquals(300, ((RoundedDrawable) portrait).getSourceBitmap().getWidth());
        // Pulling to refresh reads the profile back: its avatar is the uploaded file.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(account.findViewById(R.id.swipeRefreshLayout), "mListener");
        // The refresh listener is read from the layout's private field mListener, so the pull runs
        // without a touch gesture; the avatar read back must end in "/files/user-<_id>-avatar".
        saved(pull::onRefresh, u -> app().accountManager.getProfile().croppedAvatar.endsWith("/files/user-" + u._id + "-avatar"));
    }

    @Test
    public void newUserCompletesPersonalInfo() throws Exception {
        signInNewUser("newbie");
        Activity improve = build(new Intent(app(), ImprovePersonalInformationActivity.class));
        String name = "newbie_" + Long.toString(System.nanoTime(), 36);
        // Nicknames are 3 to 30 letters, digits, _ or -.
        for (String[] attempt : new String[][] {{"ab", "nick_invalid_length"}, {"my name", "nick_invalid_letter"}}) {
            // Each attempt pairs a bad nickname with the name of the toast string it must raise:
            // "ab" is too short and "my name" holds a space.
            click(improve, R.id.nick_name_region);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.group_name_edit)).setText(attempt[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The expected text is found by resource name, so each attempt row names its own
            // message.
            assertEquals(improve.getString(improve.getResources().getIdentifier(attempt[1], "string", improve.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
            // A rejected name leaves the dialog open; the valid name then goes into the same
            // dialog, so the nickname row ends set after each pass.
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.group_name_edit)).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Item 1 is female, as the summary line below shows.
        choose(improve, R.id.gender_region, 1);
        click(improve, R.id.location_region);
        AlertDialog cityDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CityPicker) cityDialog.findViewById(R.id.citypicker)).setProvinceAndCity("四川", "成都");
        cityDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(improve, R.id.birthday_region);
        AlertDialog dateDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(2001, 10, 20);
        // Month 10 counted from 0 is November, so 2001, 10, 20 shows as "2001-11-20".
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(name + " | " + improve.getString(R.string.female) + " | 四川 成都 | 2001-11-20", shown(improve));

        // start_read sends the profile; saved waits for the account to carry the new nickname.
        saved(() -> click(improve, R.id.start_read), u -> u.nickName.equals(name));
        UserProfile user = app().accountManager.getAccount();
        assertEquals("female|四川 成都|2001-11-20", user.gender + "|" + user.address + "|" + user.birthday);
        assertEquals(MainTabActivity.class.getName(), started(improve).getComponent().getClassName());
    }

    @Test
    public void bindsAndUnbindsPhoneAndSocialAccounts() throws Exception {
        signInNewUser("binder");
        // System.setProperty returns the earlier value, kept in person and put back at the end;
        // the new value differs on each run.
        String person = System.setProperty("sharesdk.user", "binder" + System.nanoTime());
        BindAccountActivity bind = (BindAccountActivity) open(personTab(), R.id.bind_account_layout);
        // "139" followed by the last up to eight digits of System.nanoTime; for example
        // 123456789012 % 100000000 = 56789012 gives "13956789012", and smaller remainders give a
        // shorter number.
        String phone = "139" + (System.nanoTime() % 100000000L);

        // Phone: the code is sent, the button counts down, the code binds the number.
        BindMobileEmailActivity mobile = (BindMobileEmailActivity) open(bind.findViewById(android.R.id.content), R.id.bind_mobile_btn);
        ((EditText) mobile.findViewById(R.id.edit_text)).setText(phone);
        mobile.findViewById(R.id.send_verifycode).performClick();
        // The send button shows the countdown text, starting at 60.
        assertTrue(waitFor(() -> text(mobile, R.id.send_verifycode).equals(mobile.getString(R.string.verifycode_time, 60))));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mobile.getSystemService(Context.ALARM_SERVICE));
        // Firing the next scheduled alarm's pending intent advances the countdown one step, to 59.
        alarms.getNextScheduledAlarm().operation.send();
        assertTrue(waitFor(() -> text(mobile, R.id.send_verifycode).equals(mobile.getString(R.string.verifycode_time, 59))));
        ((EditText) mobile.findViewById(R.id.verifycode_edit_text)).setText("wrong");
        mobile.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) mobile.findViewById(R.id.verifycode_edit_text)).setText(server.sentVerifyCode(phone));
        // The code typed above is the one sentVerifyCode reports the server sent to this number.
        mobile.findViewById(R.id.ok_btn).performClick();
        // A good code finishes the phone screen, and the bind screen shows the number in its note.
        assertTrue(waitFor(() -> mobile.isFinishing() && text(bind, R.id.bind_mobile_note).equals(phone)));
        assertEquals(bind.getString(R.string.cancel_bind_btn_text), text(bind, R.id.bind_mobile_btn));

        // Unbinding asks first, then sends a code to the bound number by itself.
        bind.findViewById(R.id.bind_mobile_btn).performClick();
        // Confirming the unbind starts the phone screen again, this time with the bound number
        // filled in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BindMobileEmailActivity unbind = (BindMobileEmailActivity) build(started(bind));
        assertEquals(phone, text(unbind, R.id.edit_text));
        // There is no send click here: the unbind screen requests the code by itself.
        assertTrue(waitFor(() -> server.sentVerifyCode(phone) != null));
        ((EditText) unbind.findViewById(R.id.verifycode_edit_text)).setText(server.sentVerifyCode(phone));
        unbind.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> unbind.isFinishing() && text(bind, R.id.bind_mobile_btn).equals(bind.getString(R.string.bind_btn_text))));

        // QQ signs in through the share SDK and is bound; unbinding asks first.
        bind.findViewById(R.id.bind_qq_btn).performClick();
        // QQ binding opens no extra screen; the button flips to the cancel label once binding
        // completes.
        assertTrue(waitFor(() -> text(bind, R.id.bind_qq_btn).equals(bind.getString(R.string.cancel_bind_btn_text))));
        // The note shows the bound QQ name, which begins with "qq_"; the assertion message is the
        // note itself.
        assertTrue(text(bind, R.id.bind_qq_note), text(bind, R.id.bind_qq_note).startsWith("qq_"));
        bind.findViewById(R.id.bind_qq_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> text(bind, R.id.bind_qq_btn).equals(bind.getString(R.string.bind_btn_text))));
        // The earlier property value is restored, as an empty string when none was set.
        System.setProperty("sharesdk.user", person == null ? "" : person);
    }

    @Test
    public void savesKindlePushSettingsAndPushes() throws Exception {
        signInNewUser("reader");
        String email = app().accountManager.getAccount().email;
        Activity settings = open(personTab(), R.id.settings_layout);
        KindlePushSettingActivity kindle = (KindlePushSettingActivity) open(settings.findViewById(android.R.id.content), R.id.kindle_push_layout);
        assertTrue(text(kindle, R.id.kindle_push_note).contains("kindle@newsreader.example"));
        click(kindle, R.id.test_push_btn);
        // A test push with no Kindle address saved yet is refused with this toast.
        assertTrue(waitFor(() -> "Kindle email not set".equals(ShadowToast.getTextOfLatestToast())));

        // A Kindle (mobi) address must be a Kindle or Duokan one.
        ((EditText) kindle.findViewById(R.id.input_email)).setText("me@example.com");
        // An address outside the Kindle domains is refused on save with invalid_email.
        click(kindle, R.id.save_btn);
        assertEquals(kindle.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        ((EditText) kindle.findViewById(R.id.input_email)).setText("me@kindle.example");
        // Item 2 of the count list and item 3 of the time list read back below as 30 articles and
        // 03:00.
        choose(kindle, R.id.push_article_count_layout, 2);
        choose(kindle, R.id.push_time_layout, 3);
        click(kindle, R.id.switch_auto_push);
        click(kindle, R.id.switch_push_account_email);
        click(kindle, R.id.save_btn);
        assertTrue(waitFor(() -> kindle.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast())));
        // Saving also updates the app's settings: push time 3 and auto push on.
        assertTrue(waitFor(() -> app().settings.getPushTime() == 3 && app().settings.isAutoPush()));
        // The push time is kept over a restart, which loads the settings again.
        app().settings.load(app());
        // load reads the settings from storage again, as a restart would.
        assertEquals(3, app().settings.getPushTime());

        // Opened again, the screen shows what the server holds, and saving keeps it; the test push goes out.
        KindlePushSettingActivity again = (KindlePushSettingActivity) build(new Intent(kindle, KindlePushSettingActivity.class));
        // A new screen must fill every field from what was saved.
        assertEquals("me@kindle.example | 30 | 03:00", text(again, R.id.input_email) + " | "
                + text(again, R.id.push_article_count) + " | " + text(again, R.id.push_time_label));
        // Saving unchanged values still has to yield a newly read account, and the push time stays
        // 3.
        saved(() -> click(again, R.id.save_btn), u -> app().settings.getPushTime() == 3);
        click(again, R.id.test_push_btn);
        assertTrue(waitFor(() -> again.getString(R.string.kindle_push_success).equals(ShadowToast.getTextOfLatestToast())));

        // The epub format sends to the account's own email.
        choose(again, R.id.target_device_layout, 1);
        // Item 1 of the target device list is epub: the account email is shown and the Kindle
        // address field is hidden.
        assertEquals(email, text(again, R.id.push_email));
        assertEquals(View.GONE, again.findViewById(R.id.input_email).getVisibility());
    }

    @Test
    public void receivesVipBySharingAndInvitesFriends() throws Exception {
        signInNewUser("sharer");
        View tab = personTab();
        // A new user sees the new mark on the VIP row until the VIP screen is opened; after that
        // even a newly built tab hides it.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.receive_vip_new_icon).getVisibility());
        ReceiveVipActivity vip = (ReceiveVipActivity) open(tab, R.id.receive_vip);
        assertEquals(View.GONE, personTab().findViewById(R.id.receive_vip_new_icon).getVisibility());
        assertEquals(vip.getString(R.string.share_label), text(vip, R.id.share_to_wechatmoments_btn));

        vip.findViewById(R.id.share_to_wechatmoments_btn).performClick();
        // Sharing to WeChat Moments turns the button into the received label and disables it.
        assertTrue(waitFor(() -> text(vip, R.id.share_to_wechatmoments_btn).equals(vip.getString(R.string.received_vip))));
        assertFalse(vip.findViewById(R.id.share_to_wechatmoments_btn).isEnabled());
        // The server granted it: the profile read back says so.
        saved(() -> app().themeManager.getUserProfile(2), u -> u.appliedWeixinMoments);

        // getUserProfile re-reads the profile, and saved above waited until the account showed the
        // Moments grant.
        vip.findViewById(R.id.invite_friend_btn).performClick();
        Intent invite = started(vip);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        // The invite is a plain send intent whose text holds the signup link with this user's id
        // as the invite code.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT), invite.getStringExtra(Intent.EXTRA_TEXT)
                .contains(server.baseUrl() + "/signup?inviteCode=" + app().accountManager.getUserId()));
    }

    @Test
    public void sendsFeedbackAndSeesItAnswered() throws Exception {
        signInNewUser("critic");
        FeedbackActivity feedback = (FeedbackActivity) open(personTab(), R.id.feed_back_layout);
        // A user with no feedback sees no count badge.
        assertEquals(View.GONE, feedback.findViewById(R.id.feedback_count).getVisibility());
        choose(feedback, R.id.select_feedback_type_layout, 2);
        // Item 2 of the type list is bug, and the bug type hides the site address row.
        assertEquals(feedback.getString(R.string.bug), text(feedback, R.id.feedback_type_text));
        assertEquals(View.GONE, feedback.findViewById(R.id.site_url_layout).getVisibility());
        click(feedback, R.id.submit_feedback_btn);
        // Submitting with no description is refused with this toast.
        assertTrue(waitFor(() -> "message required".equals(ShadowToast.getTextOfLatestToast())));
        String message = "The list jumps " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.description_edit)).setText(message);
        ((EditText) feedback.findViewById(R.id.conatct_way_edit)).setText("critic@example.com");
        click(feedback, R.id.submit_feedback_btn);
        assertTrue(waitFor(() -> feedback.getString(R.string.submit_feedback_success).equals(ShadowToast.getTextOfLatestToast())));
        // After one successful submission the badge reads 1.
        assertEquals("1", text(feedback, R.id.feedback_count));

        click(feedback, R.id.my_feedback_layout);
        Activity mine = build(started(feedback));
        assertTrue(waitFor(() -> screenText(mine).contains(message)));
        // A new entry shows its type and the pending state, joined by " | ".
        assertTrue(screenText(mine), screenText(mine).contains(mine.getString(R.string.bug) + " | " + mine.getString(R.string.pending_state)));
        // confirmFeedback marks the entry solved on the server; the pull then reloads the list to
        // show it.
        server.confirmFeedback(message);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(mine.findViewById(R.id.swipeRefreshLayout), "mListener");
        pull.onRefresh();
        assertTrue(waitFor(() -> screenText(mine).contains(mine.getString(R.string.solved_state))));
        Activity again = build(new Intent(mine, FeedbackActivity.class));
        // A freshly built feedback screen loads its count again and still shows 1.
        assertTrue(waitFor(() -> "1".equals(text(again, R.id.feedback_count))));
    }

    // ------------------------------------------------------------------ helpers

    /** Stands in for the media provider, which Android asks to scan the file a camera is to write. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call with a bundle holding one fixed media uri under EXTRA_STREAM,
         * whatever the method; the other provider methods do nothing and return null, 0 or true.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static MatrixApplication app() {
        return MatrixApplication.instance;
    }

    /** The person tab's view, in the main tabs. */
    static View personTab() throws Exception {
        // setup runs the activity through create, start and resume, giving a new main activity on
        // each call.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.person_tab).performClick();
        // The condition never holds, so this only waits out the timeout to let the tab's fragment
        // show; the result is ignored.
        waitFor(() -> false, 500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no person tab");
    }

    /** Does a change and waits until the profile the app reads back from the server shows it. */
    static void saved(Runnable change, Predicate<UserProfile> shows) throws Exception {
        UserProfile before = app().accountManager.getAccount();
        change.run();
        // The account is compared by identity, so a change passes only when the app stores a new
        // UserProfile object, not when it edits the old one in place; the predicate is then tested
        // on that new object.
        assertTrue(waitFor(() -> app().accountManager.getAccount() != before && shows.test(app().accountManager.getAccount())));
    }

    /** Clicks a view and builds the screen it starts. */
    static Activity open(View screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // The view's context must be the activity that starts the next screen; started consumes
        // that intent.
        return build(started((Activity) screen.getContext()));
    }

    static Activity build(Intent intent) throws Exception {
        // The class comes by name from the intent's explicit component, so an intent with no
        // component fails here, and asSubclass throws if the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Clicks a view and names the screen it starts. */
    static String opened(View screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        String name = started((Activity) screen.getContext()).getComponent().getClassName();
        // Keeps the part after the last dot; for example
        // "com.hl.matrix.ui.activities.FeedbackActivity" gives "FeedbackActivity".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    static Intent started(Activity activity) throws Exception {
        // A one-slot array lets the lambda store the intent; getNextStartedActivity removes it
        // from the shadow's queue, so each started intent is returned once.
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 3000));
        return next[0];
    }

    /** Clicks as a person does, after what the last click posted has run (ButterKnife clicks are debounced). */
    static void click(Activity activity, int id) {
        // Runs the work posted on the main looper first, so the debounce set by the previous click
        // is over before this one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Opens the single-choice dialog behind a row and picks an item. */
    static void choose(Activity activity, int row, int item) {
        click(activity, row);
        // The item is picked in the newest alert dialog, the one the row's click opened.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static String text(View screen, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Nickname, gender, city and birthday as a personal-info screen shows them. */
    static String shown(Activity screen) {
        return text(screen, R.id.nick_name) + " | " + text(screen, R.id.gender_value) + " | "
                + text(screen, R.id.location_value) + " | " + text(screen, R.id.birthday_value);
    }

    static String text(Activity screen, int id) {
        // Searches from the activity's content root, so only views in its own layout are found.
        return text(screen.findViewById(android.R.id.content), id);
    }
}
