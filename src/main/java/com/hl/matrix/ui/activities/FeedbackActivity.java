/*
 * Feedback screen: the user picks a type from a single-choice dialog and writes a description, a
 * contact and, for the first type only, a site URL. The submit button sends these through
 * app.themeManager.submitFeedback. On creation the screen also requests the user's feedback count
 * and shows it as a badge, which a successful submission raises by one for logged-in users.
 * Network replies come back to static nested handlers that hold the activity only through weak
 * references.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Labels from the feedback_type array; a position in it is the feedbackTypeIndex that
     * onSubmitFeedbackBtn turns into a type code.
     */
    private String[] feedbackTypes;

    @Bind(R.id.feedback_type_text)
    TextView feedbackTypeText;
    @Bind(R.id.site_url_layout)
    View siteUrlLayout;
    @Bind(R.id.description_edit)
    EditText descriptionEdit;
    @Bind(R.id.site_url_edit)
    EditText siteUrlEdit;
    @Bind(R.id.conatct_way_edit)
    EditText contactEdit;
    @Bind(R.id.feedback_count)
    TextView feedbackCountView;

    /**
     * Selected position in feedbackTypes; 0 is the only value that shows the site URL field.
     */
    int feedbackTypeIndex = 0;
    /**
     * Count shown in feedbackCountView, which is hidden while the count is 0 or less.
     */
    private int feedbackCount = 0;

    @OnClick(R.id.select_feedback_type_layout)
    void onSelectFeedbackType() {
        // MatrixApplication.displayMode is passed as the dialog's theme argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MatrixApplication.displayMode);
        // The list always opens with entry 0 checked; FeedbackTypeDialogListener receives the
        // activity to act on a choice.
        builder.setSingleChoiceItems(feedbackTypes, 0, new FeedbackTypeDialogListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.select_feedback_type);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.submit_feedback_btn)
    void onSubmitFeedbackBtn() {
        String feedbackType;
        // Maps the position to the server's type code; anything outside 0 to 3, for example 7,
        // falls back to newSite just like position 0.
        switch (feedbackTypeIndex) {
            case 0:
                feedbackType = "newSite";
                break;
            case 1:
                feedbackType = "feature";
                break;
            case 2:
                feedbackType = "bug";
                break;
            case 3:
                feedbackType = "other";
                break;
            default:
                feedbackType = "newSite";
                break;
        }
        String feedbackContent;
        // The layout's visibility, set by updateFeedbackTypeText, decides whether the URL is sent.
        // Only while the field is shown is the URL merged with the description through the
        // feedback_msg format string.
        if (siteUrlLayout.getVisibility() == View.VISIBLE) {
            feedbackContent = getString(R.string.feedback_msg, descriptionEdit.getText().toString(), siteUrlEdit.getText().toString());
        } else {
            feedbackContent = descriptionEdit.getText().toString();
        }
        String contact = contactEdit.getText().toString();
        FeedbackSubmitHandler handler = new FeedbackSubmitHandler();
        // The handler gets only a weak reference, so a reply arriving after the screen is closed
        // does not keep the activity alive.
        handler.setActivity(new WeakReference<>(this));
        app.themeManager.submitFeedback(feedbackType, feedbackContent, contact, handler);
    }

    @OnClick(R.id.my_feedback_layout)
    void onMyFeedback() {
        String message = getString(R.string.require_login_in);
        // Opens MyFeedbackActivity only when showLoginPromptIfNeeded reports a logged-in user.
        boolean isLoggedIn = CommonUtils.showLoginPromptIfNeeded(message, this);
        if (isLoggedIn) {
            Intent intent = new Intent(this, MyFeedbackActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must precede loadFeedbackTypes, whose call to updateFeedbackTypeText uses
        // feedbackTypeText and siteUrlLayout.
        ButterKnife.bind(this);

        initViews();
        loadFeedbackTypes();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.feedback);

        findViewById(R.id.left_layout).setOnClickListener(new FeedbackBackClickListener(this));
    }

    private void loadFeedbackTypes() {
        // The array must be loaded before updateFeedbackTypeText indexes it.
        feedbackTypes = getResources().getStringArray(R.array.feedback_type);
        updateFeedbackTypeText();

        FeedbackCountHandler handler = new FeedbackCountHandler();
        handler.setActivity(new WeakReference<>(this));
        // The count arrives later through FeedbackCountHandler; until then the badge keeps the
        // visibility the layout gives it.
        app.themeManager.getFeedbackCount(handler);
    }

    /**
     * feedbackTypeIndex must lie within feedbackTypes, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    final void updateFeedbackTypeText() {
        feedbackTypeText.setText(feedbackTypes[feedbackTypeIndex]);
        if (feedbackTypeIndex != 0) {
            siteUrlLayout.setVisibility(View.GONE);
        } else {
            siteUrlLayout.setVisibility(View.VISIBLE);
        }
    }

    final void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
        refreshFeedbackCount();
    }

    /**
     * Counts a successful submission locally rather than asking the server again; guests see no
     * change.
     */
    private void incrementFeedbackCount() {
        boolean isLoggedIn = app.isLoggedIn();
        if (!isLoggedIn) {
            return;
        }
        ++feedbackCount;
        refreshFeedbackCount();
    }

    /**
     * For example, a count of 3 shows the text 3, and 0 hides the badge.
     */
    private void refreshFeedbackCount() {
        if (feedbackCount > 0) {
            feedbackCountView.setText(String.format("%d", feedbackCount));
            feedbackCountView.setVisibility(View.VISIBLE);
        } else {
            feedbackCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the reply to the count request. onSuccess hands the raw body to FeedbackSubmitTask
     * on the shared thread pool rather than AsyncTask's default serial executor. onFailure does
     * nothing, so a failed request leaves the badge unchanged.
     */
    static class FeedbackCountHandler extends AsyncHttpResponseHandler {
        WeakReference<FeedbackActivity> activityRef;

        private FeedbackCountHandler() {}

        public void setActivity(WeakReference<FeedbackActivity> activity) {
            this.activityRef = activity;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            FeedbackSubmitTask feedbackSubmitTask = new FeedbackSubmitTask(this);
            feedbackSubmitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    /**
     * Receives the reply to a submission. Its toasts use the application context, so they can
     * still appear after the activity is gone.
     */
    private static class FeedbackSubmitHandler extends AsyncHttpResponseHandler {
        private WeakReference<FeedbackActivity> activityRef;

        public void setActivity(WeakReference<FeedbackActivity> activity) {
            this.activityRef = activity;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Toast.makeText(MatrixApplication.instance.getApplicationContext(),
                    R.string.submit_feedback_success, Toast.LENGTH_SHORT).show();
            // The activity may already have been collected; in that case only the toast is shown.
            FeedbackActivity activity = activityRef.get();
            if (activity != null) {
                activity.incrementFeedbackCount();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Without a network a fixed message is shown. Otherwise the server's response body, if
            // any, becomes the toast text, and a null body shows nothing.
            boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(MatrixApplication.instance.getApplicationContext());
            if (!isNetworkAvailable) {
                Toast.makeText(MatrixApplication.instance.getApplicationContext(),
                        R.string.no_network, Toast.LENGTH_SHORT).show();
            } else if (responseBody != null) {
                // Decoded with the platform default charset.
                String bodyStr = new String(responseBody, 0, responseBody.length);
                Toast.makeText(MatrixApplication.instance.getApplicationContext(),
                        bodyStr, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
