/*
 * Runs account sign-up and then account activation on one screen, switching between two layouts.
 * Submitting the form, requesting a code and activating are each done by listener classes that
 * call back into this activity for response handlers and UI updates. After a code is sent,
 * `scheduleCodeRefresh` starts a chain of one-second alarms. The static
 * `RefreshActivateCodeReceiver` turns each alarm into a `tickCountdown` call and reschedules until
 * the countdown reaches zero. Opening with extra `is_activate` true skips straight to activation
 * for the stored username.
 */
package com.hl.matrix.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.loopj.android.http.ResponseHandlerInterface;

public class RegisterActivity extends BaseActivity {

    /* 注册输入控件 */
    private LinearLayout registerLayout;
    EditText emailEditText;
    EditText passwordEditText;
    EditText invitationCodeEditText;

    /* 激活码相关控件 */
    private LinearLayout accountActivateLayout;
    EditText activateCodeEditText;
    TextView sendActivateCodeState;
    /* 发送激活码按钮 */
    private TextView sendActivateCodeBtn;

    /**
     * Holds what the listeners collect from the inputs. `account` also drives the activation hint,
     * so it is set before `updateActivateHint` runs.
     */
    String account = "";
    String password = "";
    String activateCode = "";
    ProgressDialog progressDialog = null;

    /**
     * Seconds left before the send button is re-enabled. `tickCountdown` decrements it once per
     * alarm.
     */
    int countdown = 60;

    /* 当前标题栏 */
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // 供倒计时广播回调使用
        RefreshActivateCodeReceiver.registerActivity = this;

        registerLayout = (LinearLayout) findViewById(R.id.register_layout);

        emailEditText = (EditText) findViewById(R.id.email_edit_text);

        passwordEditText = (EditText) findViewById(R.id.password_edit_text);

        TextView showPassTextView = (TextView) findViewById(R.id.showPassword);
        showPassTextView.setOnClickListener(new PasswordToggleListener(this, showPassTextView));

        invitationCodeEditText = (EditText) findViewById(R.id.invitation_code_edit_text);

        accountActivateLayout = (LinearLayout) findViewById(R.id.account_activate_layout);
        activateCodeEditText = (EditText) findViewById(R.id.activate_code_edit_text);
        sendActivateCodeState = (TextView) findViewById(R.id.send_activate_code_state);

        initTitleBar();

        TextView complete = (TextView) findViewById(R.id.complete_btn);
        complete.setOnClickListener(new RegisterSubmitListener(this));

        TextView activateBtn = (TextView) findViewById(R.id.activate_btn);
        activateBtn.setOnClickListener(new ActivateCodeClickListener(this));

        // 发送激活码按钮事件
        sendActivateCodeBtn = (TextView) findViewById(R.id.send_activate_code_btn);
        sendActivateCodeBtn.setOnClickListener(new SendActivateCodeClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            // In activation-only mode the account comes from the account manager instead of the
            // form, because the user registered earlier.
            if (intent.getBooleanExtra("is_activate", false)) {
                account = app.accountManager.getUsername();
                Toast.makeText(getApplicationContext(), R.string.please_activate, Toast.LENGTH_SHORT).show();
                showActivateView();
                updateActivateHint();
            }
        }
    }

    private void initTitleBar() {
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        backLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new RegisterBackClickListener(this));

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.register);
    }

    @Override
    public void onBackPressed() {

        app.resetState();

        super.onBackPressed();
    }

    final void showActivateView() {
        registerLayout.setVisibility(View.INVISIBLE);
        accountActivateLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.account_activate);
    }

    final void updateActivateHint() {

        String tips;

        // The hint wording depends on how the code was delivered. An account containing "@" gets
        // the email text, and anything else, including an empty account, gets the SMS text.
        if (isEmailAddress(account)) {
            tips = String.format(getString(R.string.input_email_activate_code), account);
        } else {
            tips = String.format(getString(R.string.input_sms_activate_code),account);
        }

        sendActivateCodeState.setText(tips);
    }

    private boolean isEmailAddress(String account) {
        return (account.indexOf("@") >= 0);
    }

    final ResponseHandlerInterface createSendCodeHandler() {
        return new SendActivateCodeResponseHandler(this);
    }

    final ResponseHandlerInterface createRegisterHandler(){
        return new RegisterResponseHandler(this);
    }

    /**
     * Used to show sending progress and to block repeat requests while a code is pending.
     */
    final void setSendButtonState(String text, boolean enabled) {
        sendActivateCodeBtn.setText(text);
        sendActivateCodeBtn.setEnabled(enabled);
    }

    /**
     * 激活码发送广播接收者，计时到达时刷新激活码按钮状态
     */
    public static class RefreshActivateCodeReceiver extends BroadcastReceiver {

        /**
         * Set by `RegisterActivity.onCreate`. When it is null, alarms arriving are ignored.
         */
        private static RegisterActivity registerActivity = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters on the same action string that `scheduleCodeRefresh` uses, so unrelated
            // broadcasts cause no tick.
            if ("android.alarm.hl.matrix.refresh.activatecode".equals(intent.getAction())) {

                if(registerActivity != null) {

                    // Reschedules only while `tickCountdown` returns true. When the count reaches
                    // zero, no new alarm is set and the chain ends.
                    if(registerActivity.tickCountdown()) {
                        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                        // `FLAG_CANCEL_CURRENT` replaces any pending alarm for this intent, so
                        // only one tick is queued at a time. `RTC` does not wake a sleeping
                        // device, so ticks may arrive late.
                        PendingIntent operation =
                                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                        mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, operation);
                    }
                }
            }
        }
    }

    /**
     * Starts the countdown chain with a single alarm one second from now. After that,
     * `RefreshActivateCodeReceiver` keeps it going.
     */
    final void scheduleCodeRefresh() {

        AlarmManager mAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.alarm.hl.matrix.refresh.activatecode");

        PendingIntent operation = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        mAlarmManager.set(
                AlarmManager.RTC,
                System.currentTimeMillis() + 1000L,
                operation);
    }

    final ResponseHandlerInterface createCheckActivateHandler() {
        return new ActivateResponseHandler(this);
    }

    /**
     * 步进计数
     * @return 继续计数，返回true
     */
    public boolean tickCountdown() {
        // Each tick lowers `countdown` by one. For example, 60 becomes 59, the button reads the
        // formatted "send again" text with 59, and true is returned. When 1 becomes 0, the button
        // gets the plain send-again label, it is re-enabled, and false is returned.
        boolean ret = false;

        // 发送验证码倒计时
        --countdown;

        String str = String.format(getString(R.string.send_again_format_text), countdown);
        // The formatted `str` is shown only while time remains. At zero the button label switches
        // instead.
        if (countdown == 0) {
            setSendButtonState(getString(R.string.send_again), true);
        }
        else {
            sendActivateCodeBtn.setText(str);
            ret = true;
        }

        return ret;
    }

}
