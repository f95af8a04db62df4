/*
 * Parses a raw feedback response off the main thread and hands the result to the feedback screen.
 * doInBackground decodes the bytes and parses them. onPostExecute stops the refresh indicator and
 * shows the list, but only if the activity can still be reached through the handler.
 */
package com.hl.matrix.ui.activities;

import android.os.AsyncTask;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FeedbackItem;

import java.util.List;

class FeedbackLoadTask extends AsyncTask<byte[], Void, List<FeedbackItem>> {


    final MyFeedbackActivity.FeedbackResponseHandler callback;

    FeedbackLoadTask(MyFeedbackActivity.FeedbackResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    protected List<FeedbackItem> doInBackground(final byte[]... params) {
        return parseFeedbackList(params);
    }


    @Override
    protected void onPostExecute(List<FeedbackItem> feedbackItems) {
        showFeedbackList(feedbackItems);
    }

    protected List<FeedbackItem> parseFeedbackList(final byte[]... params) {
        List<FeedbackItem> discoverItems = null;
        // Only the first byte array is read. A null body gives a null list, which is still passed
        // on to updateFeedbackList.
        if (params[0] != null) {
            // Decodes the bytes with the platform default charset.
            final String json = new String(params[0]);
            discoverItems = MatrixApplication.instance.accountParser.parseFeedbacks(json);
        }
        return discoverItems;
    }

    protected void showFeedbackList(List<FeedbackItem> feedbackItems) {


        // The reference may have been cleared once the screen is gone. In that case the result is
        // dropped instead of being applied to a dead activity.
        MyFeedbackActivity activity = this.callback.activityRef.get();
        if (activity != null) {
            activity.stopRefreshing();
            activity.updateFeedbackList(feedbackItems);
        }
        super.onPostExecute(feedbackItems);
    }
}
