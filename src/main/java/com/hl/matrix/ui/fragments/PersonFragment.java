/*
 * Builds the profile tab: account name, avatar, subscription, read and favorite counts, unread
 * badge, offline download progress, and rows that open other screens. onCreate captures the
 * application singleton, its context and the host activity. onCreateView inflates the layout,
 * binds the annotated fields, wires the rows through initHeader and initViews, fills the account
 * views and registers with AlarmReceiver, which onDestroyView undoes. refreshUserInfo is the
 * shared refresh path, reached from onStart, onHiddenChanged, refreshAll and the overridden
 * callbacks. Avatars come from the account manager's bitmap or are downloaded with the fragment's
 * own AsyncHttpClient.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.EmptyCallback;
import com.hl.matrix.core.model.AppConfig;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.core.proxy.AlarmReceiver;
import com.hl.matrix.ui.activities.BindAccountActivity;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PersonFragment extends BaseTabFragment implements EmptyCallback {
    Context context;
    Activity activity;
    MatrixApplication app6;
    private View rootView;
    /**
     * One client per fragment, used only for avatar downloads.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    private TextView userNameView;
    private View undownloadLayout;
    private View downloadingLayout;

    private CircularProgressButton downloadingProgressButton;

    private TextView progressText;

    /**
     * updateAvatar looks this up again and replaces the reference with the same view.
     */
    RoundedImageView portraitView;

    private View changeModeLayout;

    @Bind(R.id.subscribe_count_text)
    TextView subscribeCountView;

    @Bind(R.id.readed_count_text)
    TextView readedCountView;

    @Bind(R.id.favorite_count_text)
    TextView favoritedCountView;

    @Bind(R.id.subscribe_detail)
    LinearLayout subscribeDetailView;

    @Bind(R.id.personal_data_layout)
    View personalDataLayout;

    @Bind(R.id.message_unread_count)
    TextView messageUnReadCount;

    @Bind(R.id.receive_vip_new_icon)
    TextView receiveVipNewIcon;

    @OnClick (R.id.bind_account_layout)
    void OnBindAccount() {
        // BindAccountActivity opens only when the login prompt helper returns true for the
        // bind-account message.
        if (CommonUtils.showLoginPromptIfNeeded(getString(R.string.bind_account_login_require), activity)) {
            Intent intent = new Intent(activity, BindAccountActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MatrixApplication.instance must already be set; app6 and context feed every later
        // account and cache lookup.
        app6 = MatrixApplication.instance;
        context = app6.getApplicationContext();
        // onCreate runs after the fragment is attached, so the activity is available here;
        // OnBindAccount and checkLoginRequired reuse it.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means no container's layout params are applied to the root
        // view.
        rootView = inflater.inflate(R.layout.person_layout, null);
        // Binding must come before initViews and refreshAll, which read bound fields such as
        // receiveVipNewIcon and messageUnReadCount.
        ButterKnife.bind(this, rootView);

        initHeader();
        initViews();
        refreshAll();
        // Registered only while the view exists; onDestroyView removes it before the views are
        // torn down.
        AlarmReceiver.addRefreshListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        AlarmReceiver.removeRefreshListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shows or hides the downloading row before writing its percentage.
        updateDownloadVisibility();
        updateDownloadProgress();
        refreshAll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding leaves the views as they are.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    private void initHeader() {
        View header = rootView.findViewById(R.id.title_bar);
        // On API 19 and later the title bar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            header.setPadding(0, getStatusBarHeight(),0, 0);
        }

        portraitView = (RoundedImageView) rootView.findViewById(R.id.portrait);
        portraitView.setImageResource(R.drawable.portrait);
        portraitView.setOnClickListener(new OpenProfileClickListener(this));

        userNameView = (TextView) rootView.findViewById(R.id.user_name);
    }

    private ResponseHandlerInterface createAvatarResponseHandler() {
        // A new handler for each request, holding this fragment and the application context.
        return new PortraitDownloadHandler(this, context);
    }

    private void initViews() {
        setupSettings();
        setupChangeMode();
        setupFeedback();
        setupHomepage();
        setupFollowee();
        setupFollower();
        setupDownload();
        setupMessage();
        initPlaceholder();
        setupSubscribeManage();
        setupPersonalData();
        setupReceiveVip();
    }

    private void setupFeedback() {
        rootView.findViewById(R.id.feed_back_layout).setOnClickListener(new FeedbackClickListener(this));
    }

    private void setupSettings() {
        LinearLayout settingsLayout = (LinearLayout) rootView.findViewById(R.id.settings_layout);
        settingsLayout.setOnClickListener(new SettingsClickListener2(this));
    }

    private void setupChangeMode() {
        // Sets the label before the layout is fetched; the method finds its own views through
        // rootView.
        updateChangeModeText();

        changeModeLayout = rootView.findViewById(R.id.change_mode);

        changeModeLayout.setOnClickListener(new ThemeToggleClickListener(this));
    }

    /**
     * The row offers the opposite mode: under the night theme it shows the daylight icon and text,
     * and under any other theme the night ones.
     */
    final void updateChangeModeText() {
        IconFontTextView changeImageView = (IconFontTextView) rootView.findViewById(R.id.change_mode_image);
        TextView changeTextView = (TextView) rootView.findViewById(R.id.change_mode_text);

        if (app6.getCurrentTheme() == R.style.NightThemeForCustomTitle) {
            changeImageView.setText(R.string.daylight_mode_icon);
            changeTextView.setText(R.string.daylight_mode);
        } else {
            changeImageView.setText(R.string.night_mode_icon);
            changeTextView.setText(R.string.night_mode);
        }
    }

    private void setupHomepage() {
        rootView.findViewById(R.id.my_homepage_layout).setOnClickListener(new OpenHomePageClickListener(this));
    }

    private void setupFollowee() {
        rootView.findViewById(R.id.my_followee_layout).setOnClickListener(new OpenFolloweeClickListener(this));
    }

    private void setupFollower() {
        rootView.findViewById(R.id.my_follower_layout).setOnClickListener(new OpenFollowerClickListener(this));
    }

    private void setupDownload() {
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.download_layout);
        layout.setOnClickListener(new OfflineDownloadClickListener(this));

        undownloadLayout = rootView.findViewById(R.id.undownload_layout);

        downloadingLayout = rootView.findViewById(R.id.downloading_layout);

        downloadingProgressButton = (CircularProgressButton)rootView.findViewById(R.id.downloading_progress);
        // The button only spins; updateDownloadProgress writes the real percentage to
        // progressText.
        downloadingProgressButton.setIndeterminateProgressMode(true);
        downloadingProgressButton.setProgress(50);

        progressText = (TextView) rootView.findViewById(R.id.progress_text);
    }

    private void setupMessage() {
        rootView.findViewById(R.id.my_message_layout).setOnClickListener(new MyMessageClickListener(this));
    }

    private void initPlaceholder() {
    }

    private void setupSubscribeManage() {
        rootView.findViewById(R.id.subscribe_manage_layout).setOnClickListener(new SubscribeManageClickListener2(this));
    }

    private void setupPersonalData() {
        // Reassigns the field ButterKnife already bound to this same id, so it refers to the same
        // view.
        personalDataLayout = rootView.findViewById(R.id.personal_data_layout);

        personalDataLayout.setOnClickListener(new UserAccountClickListener(this));
    }

    private void setupReceiveVip() {
        rootView.findViewById(R.id.receive_vip).setOnClickListener(new ReceiveVipClickListener(this));

        // Once the flag for the receive-VIP title is set, the new badge stays hidden; until then
        // it is shown.
        if (app6.settings.isFlag(getString(R.string.receive_vip_title))) {
            receiveVipNewIcon.setVisibility(View.GONE);
        } else {
            receiveVipNewIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateDownloadVisibility() {
        if (app6.offlineDownloader.isDownloading()) {
            downloadingLayout.setVisibility(View.VISIBLE);
        } else {
            downloadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true while a download runs, writing a progress of 42 as "42%" (%% gives a literal
     * percent sign); with no download it hides the downloading row and returns false.
     */
    private boolean updateDownloadProgress() {
        boolean result = true;
        if (app6.offlineDownloader.isDownloading()) {
            String progress = String.format("%d%%", app6.offlineDownloader.getProgress());
            progressText.setText(progress);
        } else {
            updateDownloadVisibility();
            result = false;
        }

        return result;
    }

    public void refreshAll() {
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        updateAvatar();

        // When logged out, the counts and personal data rows are hidden, the login prompt text is
        // shown and the unread badge is hidden.
        if (app6.isLoggedIn()) {
            userNameView.setText(app6.accountManager.getDisplayName());

            UserProfile profile = app6.accountManager.getAccount();
            // Without a profile the counts keep whatever text they had before.
            if (profile != null) {
                subscribeCountView.setText(String.format("%d", profile.subscribesCount));
                readedCountView.setText(String.format("%d", profile.readCount));
                favoritedCountView.setText(String.format("%d",profile.favoriteCount));
            }

            subscribeDetailView.setVisibility(View.VISIBLE);
            personalDataLayout.setVisibility(View.VISIBLE);

            // The badge shows the revision number only when it is positive, so 3 displays "3", and
            // zero or less hides it.
            if (app6.peopleCache.getRevision() > 0) {
                messageUnReadCount.setText(String.format("%d", app6.peopleCache.getRevision()));
                messageUnReadCount.setVisibility(View.VISIBLE);
            } else {
                messageUnReadCount.setVisibility(View.GONE);
            }
        } else {
            subscribeDetailView.setVisibility(View.GONE);
            personalDataLayout.setVisibility(View.GONE);
            userNameView.setText(R.string.click_login_in);
            messageUnReadCount.setVisibility(View.GONE);
        }
    }

    private void updateAvatar() {
        portraitView = (RoundedImageView) rootView.findViewById(R.id.portrait);

        if (app6.isLoggedIn()) {
            Bitmap avatarBitmap = app6.accountManager.getAvatarBitmap();
            // A cached bitmap is used directly; otherwise the cropped avatar URL is requested and
            // the current image is left unchanged here.
            if (avatarBitmap != null) {
                portraitView.setImageBitmap(avatarBitmap);
            }
            else {
                AppConfig config = app6.accountManager.getProfile();
                if (config != null) {
                    List<Header> additionalHeaders = new ArrayList<Header>();
                    if (!config.croppedAvatar.isEmpty()) {
                        // Sends an empty header array and null params; a missing profile or an
                        // empty URL skips the request.
                        httpClient.get(context, config.croppedAvatar, additionalHeaders.toArray(new Header[additionalHeaders.size()]), null, createAvatarResponseHandler());
                    }
                }
            }
        } else {
            portraitView.setImageResource(R.drawable.portrait);
        }
    }

    @Override
    public void onEmpty() {
        // Refreshing the percentage also hides the row once downloading has stopped.
        updateDownloadProgress();
    }

    @Override
    public void onResume2() {
        // onResume2 and onDestroy2 both just rerun the account refresh.
        refreshAll();
    }

    @Override
    public void onDestroy2() {
        refreshAll();
    }

    @Override
    public void onItemEnabled(int position, boolean isEnabled) {
        // Position and enabled state are ignored; any change refreshes the account views.
        refreshUserInfo();
    }

    final boolean checkLoginRequired() {
        // Shows the prompt with the require-login message when needed and returns the helper's
        // boolean, so callers can decide whether to proceed.
        return CommonUtils.showLoginPromptIfNeeded(getString(R.string.require_login_in), activity);
    }
}
