/*
 * Finishes a social-network sign-in either by binding an existing account or by creating a new
 * one. A bind first logs in with the entered credentials, then asks the server to bind the
 * account, then loads application data on a worker thread before leaving the screen.
 * Create-account is a single request that goes straight to interest selection. Every network
 * callback reaches the activity only through a WeakReference and an isActivityAlive check, and the
 * progress dialog is the one piece of state the two flows share.
 */
package com.hl.matrix.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.ActivityRegistry;
import com.hl.matrix.util.ActivityUtils;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class LoginSnsActivity extends BaseActivity {
    /**
     * Shared by the binding and creating dialogs; it is null whenever no dialog has been created
     * or after dismissProgressDialog has run.
     */
    private ProgressDialog progressDialog = null;
    @Bind(R.id.user_name)
    EditText userNameEdit;
    @Bind(R.id.password)
    EditText passwordEdit;

    /**
     * The user name is checked before the password, so when both are empty only the user-name
     * toast is shown and no request is sent.
     */
    @OnClick(R.id.bind_btn)
    void onBindAccount() {
        String userName = userNameEdit.getText().toString();
        if (userName.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.phone_or_email_cannot_empty, Toast.LENGTH_SHORT).show();
        } else {
            String pwd = passwordEdit.getText().toString();
            if (pwd.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.password_cannot_empty, Toast.LENGTH_SHORT).show();
            } else {
                // Hides the soft keyboard from whichever view currently has focus before the login
                // request starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                BindAccountHandler handler = new BindAccountHandler(new WeakReference<>(this));
                // Only the MD5 of the password is sent. BindAccountHandler then drives the rest of
                // the chain: login, bind, data load, and finish.
                app.themeManager.login(userName, CommonUtils.md5(pwd), handler);
            }
        }
    }

    @OnClick(R.id.create_new_account_btn)
    void onCreateNewAccount() {
        // Holding the activity weakly lets it be collected if it is destroyed while the request is
        // still in flight.
        CreateAccountHandler handler = new CreateAccountHandler(new WeakReference<>(this));
        app.snsAccountApi.createSnsAccount(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sns);
        ButterKnife.bind(this);
        RelativeLayout leftLayout = (RelativeLayout)findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        // The left layout is hidden by default in the title bar, so it is made visible here to act
        // as the back control.
        leftLayout.setOnClickListener(new LoginSnsBackListener(this));

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.authorize_success);
    }

    /**
     * Reuses the existing dialog when there is one and only replaces its message, so a bind
     * started after a create shows the binding text in the same dialog.
     */
    private void showBindingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, MatrixApplication.displayMode);
        }
        progressDialog.setTitle("");
        progressDialog.setMessage(getText(R.string.binding_account));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Reached only after both the login and the bind requests have succeeded.
     */
    private void finishLogin() {
        LoginTask loginTask = new LoginTask();
        loginTask.execute();
    }

    /**
     * Runs loadData off the main thread, then returns to the main thread to broadcast the login
     * and leave the screen.
     */
    private class LoginTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return initSession(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoginComplete(result);
        }

        /**
         * Always returns true, so onLoginComplete never sees a false result.
         */
        protected Boolean initSession(Void... VOIDS) {
            MatrixApplication matrixApplication = (MatrixApplication) getApplication();
            matrixApplication.loadData();
            return true;
        }

        /**
         * Sends the login broadcast first, then leaves the screen. If more than one activity is
         * registered, it returns RESULT_OK with the original intent to the caller. If this is the
         * only one, for example when the screen was opened on its own, it starts MainTabActivity
         * instead. Either way the activity finishes.
         */
        protected void onLoginComplete(Boolean _result) {
            super.onPostExecute(_result);
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.login.in");
            sendBroadcast(intent);
            if (ActivityRegistry.getActivityCount()>1) {
                Intent returnIntent = getIntent();
                setResult(RESULT_OK, returnIntent);
                LoginSnsActivity.this.onBackPressed();
            }
            else {
                Intent mainIntent = new Intent(LoginSnsActivity.this, MainTabActivity.class);
                startActivity(mainIntent);
            }
            finish();
        }
    }

    /**
     * Nulling the field after dismissing means the next show call builds a new dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handles the second request, the bind itself. Success moves on to finishLogin, and failure is
     * reported to snsAccountApi and closes the dialog.
     */
    private static class AfterBindHandler extends AsyncHttpResponseHandler {
        private WeakReference<LoginSnsActivity> activityRef;

        public AfterBindHandler(WeakReference<LoginSnsActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.finishLogin();
            }
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
            // The failure is reported even if the activity is gone; only the dialog handling
            // depends on the activity being alive.
            MatrixApplication.instance.snsAccountApi.onRequestFailure(statusCode, headers, responseBody, error);
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.dismissProgressDialog();
            }
        }
    }

    /**
     * Handles the login request that starts a bind. onStart opens the binding dialog, and success
     * records the session before issuing the bind request.
     */
    private static class BindAccountHandler extends AsyncHttpResponseHandler {
        private WeakReference<LoginSnsActivity> activityRef;

        public BindAccountHandler(WeakReference<LoginSnsActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onStart() {
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.showBindingDialog();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                MatrixApplication app = MatrixApplication.instance;
                // Marks the session as logged in and saves cookies before the bind request, which
                // is sent through the same API client.
                app.setLoggedIn(true);
                com.hl.matrix.api.BaseApiClient.saveCookies();
                if (responseBody != null) {
                    String content = new String(responseBody);
                    // A response that fails to parse only produces a toast; the bind still
                    // proceeds.
                    boolean success = app.accountParser.parseAccount(content);
                    if (!success) {
                        Toast.makeText(app.getApplicationContext(), R.string.userinfo_is_empty, Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog stays open here because AfterBindHandler either finishes the screen
                // or dismisses it on failure.
                AfterBindHandler afterBindHandler = new AfterBindHandler(new WeakReference<>(activity));
                app.snsAccountApi.bindSnsAccount(afterBindHandler);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            MatrixApplication.instance.snsAccountApi.onRequestFailure(statusCode, headers, responseBody, error);
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.dismissProgressDialog();
            }
        }
    }

    private void showCreatingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, MatrixApplication.displayMode);
        }
        progressDialog.setTitle("");
        progressDialog.setMessage(getText(R.string.creating_new_account));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Performs the same logged-in, cookie and parse steps as a successful bind login, then
     * confirms the new account. It finishes this screen before starting SelectInterestActivity, so
     * back navigation does not return here.
     */
    private void handleAccountResponse(byte[] response) {
        app.setLoggedIn(true);
        com.hl.matrix.api.BaseApiClient.saveCookies();
        if (response != null) {
            String content = new String(response);
            boolean success = app.accountParser.parseAccount(content);
            if (!success) {
                Toast.makeText(app.getApplicationContext(), R.string.userinfo_is_empty, Toast.LENGTH_SHORT).show();
            }
        }
        Toast.makeText(app.getApplicationContext(), R.string.create_new_account_success, Toast.LENGTH_SHORT).show();
        finish();
        Intent selectIntent = new Intent(this, SelectInterestActivity.class);
        startActivity(selectIntent);
    }

    /**
     * Handles the single create-account request: it shows the creating dialog on start, and on
     * success closes it before handing the body to handleAccountResponse.
     */
    private static class CreateAccountHandler extends AsyncHttpResponseHandler {
        private WeakReference<LoginSnsActivity> activityRef;

        public CreateAccountHandler(WeakReference<LoginSnsActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onStart() {
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.showCreatingDialog();
            }
        }

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                // The dialog is dismissed before handleAccountResponse finishes the activity, so
                // it is closed while the activity is still alive.
                activity.dismissProgressDialog();
                activity.handleAccountResponse(responseBody);
            }
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
            MatrixApplication.instance.snsAccountApi.onRequestFailure(statusCode, headers, responseBody, error);
            LoginSnsActivity activity = activityRef.get();
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.dismissProgressDialog();
            }
        }

    }

}
