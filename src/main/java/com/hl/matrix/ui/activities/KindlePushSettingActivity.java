/*
 * Edits and saves the push-to-device settings: target format, destination email, article count,
 * push time, copy-to-account-email and auto-push. onCreate loads each value from app.settings into
 * a field and its view, and refreshViews then shows either the manual email input (format "mobi")
 * or the account email and bind button (any other format). Tapping a row opens a single-choice
 * dialog whose listener gets the activity and the option array. Save reads the email box, checks
 * it for "mobi", and sends all fields as one JSON object through themeManager.updateConfig.
 * onStart reloads the account and redraws, so changes made in BindAccountActivity show on return.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.ui.widgets.ToggleButton;
import com.hl.matrix.util.CommonUtils;

import org.json.JSONObject;

public class KindlePushSettingActivity extends BaseActivity {
    @Bind(R.id.target_device_text)
    TextView targetDeviceView;
    @Bind(R.id.push_article_count)
    TextView pushArticleCountView;
    @Bind(R.id.push_time_label)
    TextView pushTimeLabel;
    @Bind(R.id.push_email)
    TextView pushEmailView;
    @Bind(R.id.input_email)
    EditText inputEmailView;
    @Bind(R.id.push_account_email_layout)
    View pushAccountEmailView;
    @Bind(R.id.switch_push_account_email)
    ToggleButton pushAccountEmailBtn;
    @Bind(R.id.switch_auto_push)
    ToggleButton autoPushButton;
    @Bind(R.id.bind_btn)
    TextView bindBtn;
    @Bind(R.id.kindle_push_note)
    TextView kindlePushNote;

    /**
     * Loaded from settings in onCreate; "mobi" and "epub" are the values this class tells apart,
     * and anything else is handled like "mobi" in the dialog and label but like "epub" in
     * refreshViews.
     */
    String pushFormat = "mobi";     //推送格式
    private String email = "";      //推送邮箱
    /**
     * Overwritten from settings by setupArticleCount before it is ever sent, so the 20 here only
     * matters if that setup is skipped.
     */
    int articleCount = 20;          //推送文章数目
    /**
     * Loaded from settings by setupPushTime; the time dialog listener changes it, and it is sent as
     * it stands on save.
     */
    int pushTime = 7;
    boolean ccAccountEmail = false; //为我自己推送
    boolean autoPushEnabled = false;    //自动推送

    /**
     * Reloaded in onStart as well as onCreate; null is tolerated by refreshViews and
     * showPushEmail.
     */
    UserProfile account = null;

    @OnClick(R.id.bind_btn)
    void OnBindBtn() {
        // No result is awaited; the refreshed account is picked up by onStart when this screen
        // comes back.
        Intent intent = new Intent(KindlePushSettingActivity.this, BindAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.test_push_btn)
    void OnTestPush() {
        app.themeManager.pushToKindle();
    }

    @OnClick(R.id.target_device_layout)
    void OnSelectTargetDevice() {
        pushTimeLabel.setMovementMethod(LinkMovementMethod.getInstance());

        String[] scrollModes = getResources().getStringArray(R.array.devices);

        // Maps the current format to the dialog's preselected row: "mobi" gives 0, "epub" gives 1,
        // and any other value falls back to 0.
        int scrollModeIndex = 0;

        if (pushFormat.equals("mobi")) {
            scrollModeIndex = 0;
        } else if (pushFormat.equals("epub")) {
            scrollModeIndex = 1;
        }

        CommonUtils.showSingleChoiceDialog(this, getString(R.string.select_read_device), scrollModeIndex, scrollModes, new KindlePushTargetDeviceDialogListener(this, scrollModes));
    }

    @OnClick(R.id.push_article_count_layout)
    void OnSelectPushArticleCountLayout() {
        String[] articleCountStrs = getResources().getStringArray(R.array.push_article_counts);

        // Linear scan for the stored count string; if it matches entry 2, the dialog opens with
        // index 2 checked, and if nothing matches it opens on index 0.
        int oldIndex = 0;
        String oldCountStr = app.settings.getPushArticleCount();
        for (int i = 0; i < articleCountStrs.length; i++) {
            if (oldCountStr.equals(articleCountStrs[i])) {
                oldIndex = i;
            }
        }

        CommonUtils.showSingleChoiceDialog(this, getString(R.string.select_push_article_count), oldIndex, articleCountStrs, new KindlePushArticleCountDialogListener(this, articleCountStrs));
    }

    @OnClick(R.id.push_time_layout)
    void OnSelectPushTimeLayout() {
        String[] timeNames = getResources().getStringArray(R.array.push_time);

        // The stored push time is used directly as the row index into the push_time array.
        int oldIndex = app.settings.getPushTime();

        CommonUtils.showSingleChoiceDialog(this, getString(R.string.select_push_article_count), oldIndex, timeNames, new KindlePushTimeDialogListener(this, timeNames));
    }


    @OnClick(R.id.save_btn)
    void OnSaveKindlePushSetting() {
        try {
            // The typed text replaces the email loaded in onCreate, so unsaved edits are what gets
            // sent.
            email = inputEmailView.getText().toString();

            if (pushFormat.equals("mobi")) {  //推送邮箱限制
                if (!email.contains("@kindle") && !email.contains("@duokan")) {
                    Toast.makeText(getApplicationContext(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // pushTime is sent as the row index from the push_time array, not as a clock value.
            JSONObject json = new JSONObject();
            json.put("format", pushFormat);
            json.put("email", email);
            json.put("ccAccountEmail", ccAccountEmail);
            json.put("count", articleCount);
            json.put("enable", autoPushEnabled);
            json.put("pushTime", pushTime);

            app.themeManager.updateConfig("kindle", json, new KindlePushSaveResponseHandler(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kindle_push_setting);
        // Must run before the setup calls below, since they all write to the bound views.
        ButterKnife.bind(this);

        // Set before setupTargetDevice and refreshViews because both branch on it.
        pushFormat = app.settings.getReadDevice();  //发送的格式
        account = app.accountManager.getAccount();
        setupTitleBar();
        setupAutoPushSwitch();
        setupAccountEmailSwitch();

        setupTargetDevice();
        setupArticleCount();
        setupPushTime();
        setupEmailInput();
        setupNote();
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first launch refreshViews runs twice, once at the end of onCreate and once here.
        account = app.accountManager.getAccount();
        refreshViews();
    }

    private void setupTitleBar() {
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new KindlePushBackClickListener(this));
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.kindle_push_setting_titile);
    }

    private void setupAutoPushSwitch() {
        autoPushEnabled = app.settings.isAutoPush();
        autoPushButton.setChecked(autoPushEnabled, false);

        autoPushButton.setOnCheckedChangeListen(new KindlePushSwitchListener(this));
    }

    private void setupAccountEmailSwitch() {
        ccAccountEmail = app.settings.isPushAccountEmail();
        pushAccountEmailBtn.setChecked(ccAccountEmail, false);

        pushAccountEmailBtn.setOnCheckedChangeListen(new KindlePushEmailCheckListener(this));
    }

    /**
     * 推送目标设备
     */
    private void setupTargetDevice() {
        String[] scrollModes = getResources().getStringArray(R.array.devices);

        String scrollType = "";

        // Same fallback as the dialog: only "epub" picks the second device name, everything else
        // shows the first.
        if (pushFormat.equals("mobi")) {
            scrollType = scrollModes[0];
        } else if (pushFormat.equals("epub")) {
            scrollType = scrollModes[1];
        } else {
            scrollType = scrollModes[0];
        }

        targetDeviceView.setText(scrollType);
    }

    private void setupArticleCount() {
        String countStr = app.settings.getPushArticleCount();
        // Integer.parseInt throws NumberFormatException if the stored count is not a whole number,
        // which would abort onCreate.
        articleCount = Integer.parseInt(countStr);
        pushArticleCountView.setText(countStr);

    }

    private void setupPushTime() {
        int oldIndex = app.settings.getPushTime();
        pushTime = oldIndex;

        String[] timeNames = getResources().getStringArray(R.array.push_time);
        // An index past the end of the array leaves the label at its layout text, while pushTime
        // still keeps that index.
        if (oldIndex < timeNames.length) {
            pushTimeLabel.setText(timeNames[oldIndex]);
        }

    }

    private void showPushEmail() {
        // Only the "epub" format with a loaded account shows the account address; called last by
        // refreshViews so it fills the view refreshViews just made visible.
        if (pushFormat.equals("epub") && account != null) {
            pushEmailView.setText(account.email);
        }
    }

    private void setupEmailInput() {
        email = app.settings.getPushEmail();
        inputEmailView.setText(email);
        // Puts the cursor after the loaded address, e.g. at position 12 for a 12-character email.
        inputEmailView.setSelection(email.length());
    }

    private void setupNote() {
        // Makes links in the note text clickable.
        kindlePushNote.setMovementMethod(LinkMovementMethod.getInstance());
    }

    final void refreshViews() {
        if (pushFormat.equals("mobi")) {  //控制邮箱显示
            pushEmailView.setVisibility(View.GONE);
            inputEmailView.setVisibility(View.VISIBLE);
            pushAccountEmailView.setVisibility(View.VISIBLE);
            bindBtn.setVisibility(View.GONE);

            String note = getString(R.string.kindle_push_note);
            String kindleEmail = app.settings.getEmailFrom();
            // The sender address from settings fills both placeholders of the note string.
            note = String.format(note, kindleEmail, kindleEmail);
            kindlePushNote.setText(note);
        } else {
            pushEmailView.setVisibility(View.VISIBLE);
            bindBtn.setVisibility(View.GONE);   //影藏绑定按钮
            // The bind button replaces the email line only when an account exists but has an empty
            // email; with a null account the email line stays visible and is not filled in.
            if (account != null && account.email.isEmpty()) {
                bindBtn.setVisibility(View.VISIBLE);
                pushEmailView.setVisibility(View.GONE);
            }
            inputEmailView.setVisibility(View.GONE);
            pushAccountEmailView.setVisibility(View.GONE);
            kindlePushNote.setText(R.string.other_push_note);
        }

        showPushEmail();
    }
}
