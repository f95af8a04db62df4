/*
 * Lets the user bind a phone number or email to the account, or unbind the one already stored, by
 * requesting a verification code and then submitting it with OK. Launch extras choose the mode,
 * and onCreate then sets the title and hint, prefills the field and requests a code at once when
 * unbinding, and decides whether the password field shows. A resend countdown runs on one-second
 * RTC alarms: scheduleCountdownAlarm arms the first broadcast, RefreshSendVerifyReceiver calls
 * tickCountdown on the activity it holds statically, and re-arms the alarm while that call returns
 * true. The screen closes through the subscribed onItemEnabled callback.
 */
package com.hl.matrix.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.model.SnsAccount;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorEditText;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.ResponseHandlerInterface;

public class BindMobileEmailActivity extends BaseActivity implements ItemCallback {

    /**
     * Any value other than "phone", including the empty default, is handled as email by setupViews
     * and fillAccountInfo.
     */
    private String bindType = "";
    private boolean isBind = false;
    /**
     * Holds the phone or email captured when the code was requested; OnOKBtn submits this value,
     * not whatever the field shows when OK is tapped.
     */
    private String inputValue = "";

    @Bind(R.id.edit_text) ColorEditText editTextView;
    @Bind(R.id.send_verifycode) ColorTextView sendBtn;
    @Bind(R.id.verifycode_edit_text) ColorEditText verifyCodeEdit;
    @Bind(R.id.password_edit_text) ColorEditText passwordEdit;

    @OnClick(R.id.send_verifycode) void OnSendBtn(){
        // Resetting to 60 makes the next countdown run start again from 60 ticks.
        countdown = 60;

        inputValue = editTextView.getEditableText().toString();
        app.snsAccountApi.sendBindOrUnbind(bindType, inputValue, isBind, createSendCodeHandler());
    }

    @OnClick(R.id.ok_btn) void OnOKBtn(){
        String verifyCode = verifyCodeEdit.getText().toString();
        if (verifyCode.isEmpty()){
            Toast.makeText(getApplicationContext(),
                    R.string.verifycode_is_not_empty, Toast.LENGTH_SHORT).show();
        }else{
            // Stays empty when the password field is hidden, so bindAccount then receives an empty
            // password.
            String md5Password = "";
            String password = passwordEdit.getText().toString();
            if (passwordEdit.getVisibility() == View.VISIBLE) {
                if (password.isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            R.string.password_cannot_empty, Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Only the hash of the typed password is passed on to bindAccount.
                    md5Password = CommonUtils.md5(password);
                }
            }

            if (isBind) {
                app.snsAccountApi.bindAccount(bindType, inputValue, verifyCode, md5Password, createBindHandler());
            } else {
                // For unbinding, the account id carries the phone or email and remark carries the
                // verification code.
                SnsAccount account = new SnsAccount();
                account.id = inputValue;
                account.remark = verifyCode;
                app.snsAccountApi.unbindAccount(bindType, account);
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_mobile_email);
        ButterKnife.bind(this);

        // Registering here lets onItemEnabled finish the screen; onDestroy removes the same
        // listener.
        BroadcastReceiverProxy.addSubscribeListener((ItemCallback) this);
        // Points the receiver at this instance so alarm ticks update this screen's send button.
        RefreshSendVerifyReceiver.activeActivity = this;

        Intent intent = getIntent();
        // Missing extras keep the defaults: an empty bindType, treated as email, and isBind false,
        // meaning unbind mode.
        if (intent.hasExtra("bind_type_extra")) {
            bindType = intent.getStringExtra("bind_type_extra");
        }

        if (intent.hasExtra("is_bind_extra")) {
            isBind = intent.getBooleanExtra("is_bind_extra", false);
        }

        // Order matters: all three helpers read bindType and isBind, so the extras must be read
        // first.
        setupViews();
        fillAccountInfo();
        setupPasswordField();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverProxy.removeSubscribeListener((ItemCallback) this);
    }

    private void setupViews() {
        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(new BindMobileBackClickListener(this));

        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        if (bindType.equals("phone")) {
            editTextView.setHint(R.string.input_phone_number_hint);
            if (isBind) {
                titleTextView.setText(R.string.bind_mobile);
            }else {
                titleTextView.setText(R.string.unbind_mobile);
            }
        } else {
            editTextView.setHint(R.string.input_email_hint);
            if (isBind) {
                titleTextView.setText(R.string.bind_email);
            }else {
                titleTextView.setText(R.string.unbind_email);
            }
        }

    }

    private void fillAccountInfo() {
        // Only in unbind mode, and only with a stored profile: the stored number or email is
        // prefilled and a code is requested without waiting for the send button.
        if (!isBind) {
            UserProfile profile = app.accountManager.getAccount();
            if (profile != null){
                if (bindType.equals("phone")) {
                    editTextView.setText(profile.phoneNumber);
                } else {
                    editTextView.setText(profile.email);
                }

                countdown = 60;

                inputValue = editTextView.getEditableText().toString();
                app.snsAccountApi.sendBindOrUnbind(bindType, inputValue, isBind, createSendCodeHandler());

            }
        }
    }

    private void setupPasswordField() {
        // Hidden by default; it shows only when binding and the profile has both an empty phone
        // number and an empty email.
        passwordEdit.setVisibility(View.GONE);
        if (isBind){
            UserProfile profile = app.accountManager.getAccount();
            if (profile != null){
                if (profile.phoneNumber.isEmpty() && profile.email.isEmpty()){
                    passwordEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private ResponseHandlerInterface createSendCodeHandler() {
        return new SendVerifyCodeResponseHandler(this);
    }

    private ResponseHandlerInterface createBindHandler() {
        return new BindMobileResponseHandler(this);
    }


    int countdown = 60;
    /**
     * Set false by scheduleCountdownAlarm; while it is true, the next tick ends the countdown at
     * once.
     */
    boolean sendReady = true;

    /**
     * Arms one broadcast one second ahead; request code 0 with FLAG_CANCEL_CURRENT replaces a
     * pending tick instead of adding a second one.
     */
    final void scheduleCountdownAlarm() {
        sendReady = false;
        AlarmManager manager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.alarm.hl.matrix.refresh.sendverifycode");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 , pendingIntent);
    }

    /**
     *
     * @return true代表需要再次发送通知，false代表不需要了
     */
    public boolean tickCountdown() {
        // Example: starting from 60, the first tick shows the formatted text for 59 and returns
        // true; the sixtieth tick reaches 0, restores the send-again label, theme color and
        // enabled state, and returns false.
        boolean needNext = true;
        countdown --;
        String str = String.format(getString(R.string.verifycode_time), countdown);

        if (countdown == 0 || sendReady) {
            sendBtn.setText(getString(R.string.send_again));
            sendBtn.setTextColorAttr(getTheme(), R.attr.theme_text_color);
            sendBtn.setEnabled(true);
            needNext = false;
        }else {
            sendBtn.setText(str);
        }

        return needNext;
    }


    @Override
    public void onItemEnabled(int id, boolean enabled) {
        // Any other id is ignored and the screen stays open.
        if (id == 5 || id == 6){
            finish();
        }
    }

    @Override
    public void onItemUpdated(int id, boolean updated) {

    }

    @Override public void onReset() {

    }

    public static class RefreshSendVerifyReceiver extends BroadcastReceiver {
        /**
         * Static and overwritten by each onCreate, so ticks always go to the most recently created
         * instance.
         */
        private static BindMobileEmailActivity activeActivity = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored, and with no active activity no new alarm is set, so the
            // chain of ticks ends.
            if ("android.alarm.hl.matrix.refresh.sendverifycode".equals(action)) {
                if (activeActivity != null) {
                    if (activeActivity.tickCountdown()){
                        // reschedule alarm
                        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Reuses the received intent so the next alarm carries the same action and
                        // lands back in this receiver.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 , pendingIntent);

                    }

                }
            }
        }
    }
}
