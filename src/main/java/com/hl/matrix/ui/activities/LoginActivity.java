/*
 * Login screen that signs in with email and password or through QQ, Wechat or Sina Weibo. onCreate
 * resets the app's state, fills in the last user name and wires each button and login row to its
 * own listener class. Third-party results arrive in handleMessage, which on success passes the
 * platform token and openid to snsAccountApi.loginSns. Progress is shown through one lazily
 * created dialog that dismissProgress discards. AutoLoginTask loads app data in the background,
 * then broadcasts the login and either returns a result to the caller or opens MainTabActivity,
 * finishing this activity in both cases.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.ActivityRegistry;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.ResponseHandlerInterface;

public class LoginActivity extends BaseActivity implements Handler.Callback {

    EditText emailEdit;
    EditText passwordEdit;
    private Button loginButton;
    private Button registerButton;
    private TextView forgetPasswordLink;
    private LinearLayout qqLoginLayout;
    private LinearLayout weixinLoginLayout;
    private LinearLayout weiboLoginLayout;
    /**
     * Created on first use and set back to null on dismiss, so each showProgress after a dismiss
     * builds a fresh dialog.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Runs before initViews, so the user name shown below is read after the reset.
        app.resetState();
        initViews();
        initThirdPartyLogin();
    }

    private void initViews() {
        emailEdit = ((EditText) findViewById(R.id.email_edit_text));
        String email = app.themeManager.getUserName(getApplicationContext());
        emailEdit.setText(email);

        passwordEdit = ((EditText) findViewById(R.id.password_edit_text));
        // With a remembered user name the cursor starts in the password field.
        if (!email.isEmpty()) {
            passwordEdit.requestFocus();
        }

        loginButton = ((Button) findViewById(R.id.login_btn));
        loginButton.setOnClickListener(new LoginClickListener(this));

        registerButton = ((Button) findViewById(R.id.register_btn));
        registerButton.setOnClickListener(new OpenRegisterListener(this));

        forgetPasswordLink = (TextView) findViewById(R.id.forget_password_link);
        forgetPasswordLink.setOnClickListener(new ResetPasswordListener(this));
    }

    private void initThirdPartyLogin() {
        qqLoginLayout = (LinearLayout) findViewById(R.id.auth_qq_login);
        qqLoginLayout.setOnClickListener(new QqLoginListener(this));

        weixinLoginLayout = (LinearLayout) findViewById(R.id.auth_weixin_login);
        weixinLoginLayout.setOnClickListener(new WechatLoginListener(this));

        weiboLoginLayout = (LinearLayout) findViewById(R.id.auth_sinnaweibo_login);
        weiboLoginLayout.setOnClickListener(new SinaWeiboLoginListener(this));
    }

    /**
     * 获取授权回调的监听器
     */
    final PlatformActionListener createPlatformListener() {
        // A new listener bound to this activity is created on each call.
        return new ThirdPartyLoginListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    final void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, MatrixApplication.displayMode);
        }

        progressDialog.setTitle("");
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final ResponseHandlerInterface createLoginResponseHandler() {
        return new LoginResponseHandler(this);
    }

    final void showErrorMessage(byte[] response) {
        dismissProgress();

        if (response != null) {
            // The raw response body is shown as the toast text, decoded with the platform default
            // charset.
            String result = new String(response);
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        } else {
            // With no body, the message depends on whether a network is available: server failure
            // if it is, no-network if not.
            if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), R.string.connect_server_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_network_login_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be a Platform, and arg1 selects the outcome; only 1 leads to a server
        // login.
        final Platform plat = (Platform) msg.obj;
        switch (msg.arg1) {
            case 1: {
                PlatformDb db = plat.getDb();
                String accessToken = db.getToken();
                String openId = db.get("openid");
                String plat_type = "";
                // Names are compared by reference against each platform's NAME constant; an
                // unmatched platform leaves plat_type empty and it is still sent.
                if (plat.getName() == QQ.NAME) {
                    plat_type = "qq";
                } else if (plat.getName() == Wechat.NAME) {
                    plat_type = "weixin";
                } else if (plat.getName() == SinaWeibo.NAME) {
                    plat_type = "weibo";
                }
                app.snsAccountApi.loginSns(plat_type, accessToken, openId, false, createLoginHandler());
            }
            break;
            // Codes 2, 3 and any other value all just close the progress dialog.
            case 2: {
                dismissProgress();
            }
            break;
            case 3: {
                dismissProgress();
            }
            break;
            default: {
                dismissProgress();
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private ResponseHandlerInterface createLoginHandler() {
        return new SnsLoginResponseHandler(this);
    }

    /**
     * Runs MatrixApplication.loadData off the main thread, then navigates on the main thread in
     * onPostExecute.
     */
    class AutoLoginTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg) {
            return initInBackground(arg);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoginSuccess(result);
        }

        /**
         * Always reports true, so onLoginSuccess never sees a failure from this task.
         */
        protected Boolean initInBackground(Void... arg) {
            MatrixApplication matrixApp = (MatrixApplication) getApplication();
            matrixApp.loadData();
            return true;
        }

        protected void onLoginSuccess(Boolean result) {
            super.onPostExecute(result);
            dismissProgress();

            Intent intent = new Intent();
            // Announces the login to any receiver registered for this action before navigating.
            intent.setAction("com.hl.matrix.login.in");
            sendBroadcast(intent);

            // With another activity still registered, the launching intent is returned as
            // RESULT_OK to the caller; otherwise this is the only screen and the main tab activity
            // is started instead.
            if(ActivityRegistry.getActivityCount() > 1) {
                Intent prev = LoginActivity.this.getIntent();
                LoginActivity.this.setResult(Activity.RESULT_OK, prev);
                LoginActivity.this.onBackPressed();
            } else {
                Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                Intent prev = LoginActivity.this.getIntent();
                // Forwards the launch extras to the main screen; a missing display class becomes
                // 0.
                mainIntent.putExtra("app_open_type_extra", prev.getStringExtra("app_open_type_extra"));
                mainIntent.putExtra("article_id", prev.getStringExtra("article_id"));
                mainIntent.putExtra("display_class_extra", prev.getIntExtra("display_class_extra", 0));
                mainIntent.putExtra("display_id_extra", prev.getStringExtra("display_id_extra"));
                LoginActivity.this.startActivity(mainIntent);
            }
            // Runs in both branches, so this screen never stays open after a successful load.
            LoginActivity.this.finish();
        }
    }

}
