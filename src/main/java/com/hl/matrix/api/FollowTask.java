/*
 * Finishes a successful follow or unfollow: doInBackground only produces the result, and
 * showResult, run from onPostExecute on the main thread, updates app.peopleCache2, shows a short
 * toast naming the person and tells the callback. The Boolean result is passed along but never
 * consulted.
 */
package com.hl.matrix.api;

import android.os.AsyncTask;
import android.widget.Toast;

import com.hl.matrix.R;

/**
 * computeResult ignores the body, so every success response updates the followee ids and shows a
 * toast.
 */
class FollowTask extends AsyncTask<byte[], Void, Boolean> {
    final FollowResponseHandler handler;

    FollowTask(FollowResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(byte[]... params) {
        return computeResult(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected Boolean computeResult(byte[]... params) {
        return true;
    }

    protected void showResult(Boolean result) {
        String msg = "";

        // Following adds the whole People object, while unfollowing removes by id alone; both call
        // the callback with true, the opposite of FollowResponseHandler's failure path.
        if (handler.follow) {
            BaseApiClient.app.peopleCache2.addSubscribedId(handler.people);
            msg = BaseApiClient.app.getString(R.string.follow_success, handler.people.nickName);
            if (handler.callback != null) handler.callback.onLoadingChanged(true);
        } else {
            BaseApiClient.app.peopleCache2.removeSubscribedId(handler.people.id);
            msg = BaseApiClient.app.getString(R.string.unfollow_success, handler.people.nickName);
            if (handler.callback != null) handler.callback.onEditableChanged(true);
        }

        if (!msg.isEmpty()) {
            Toast.makeText(BaseApiClient.app.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }
}
