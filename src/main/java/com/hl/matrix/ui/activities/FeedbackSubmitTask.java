/*
 * Parses a byte array into a count on a background thread and passes the result to the feedback
 * screen. doInBackground calls sendFeedback off the main thread, and onPostExecute then calls
 * handleResult on the main thread.
 */
package com.hl.matrix.ui.activities;

import android.os.AsyncTask;

import com.hl.matrix.app.MatrixApplication;

class FeedbackSubmitTask extends AsyncTask<byte[], Void, Integer> {
    final FeedbackActivity.FeedbackCountHandler owner;

    FeedbackSubmitTask(FeedbackActivity.FeedbackCountHandler owner){
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(byte[]... imageBytes) {
        return sendFeedback(imageBytes);
    }

    @Override
    protected void onPostExecute(Integer count) {
        handleResult(count);
    }

    protected Integer sendFeedback(byte[]... imageBytes) {
        // Only the first argument is read, and a null array gives a count of 0.
        byte[] bytes = imageBytes[0];
        Integer count = 0;
        if (bytes != null) {
            String imageString = new String(bytes);
            count = MatrixApplication.instance.accountParser.parseCount(imageString);
        }
        return count;
    }

    protected void handleResult(Integer count) {
        // The activity may be gone by the time this runs, so the update is skipped when the
        // reference returns null.
        FeedbackActivity feedbackActivity = owner.activityRef.get();
        if (feedbackActivity != null) {
            feedbackActivity.setFeedbackCount(count);
        }
        super.onPostExecute(count);
    }
}
