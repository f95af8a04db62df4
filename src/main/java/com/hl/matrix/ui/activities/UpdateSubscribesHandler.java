/*
 * Handles the reply after the group list is sent to the server from SubscribeManageActivity. Only
 * once the server accepts it is the same list written to the database, set on the subscribe
 * manager and announced with the group change broadcast. Local data therefore changes only after
 * the server has the new list. Failures log, then show either a no-network toast or the server's
 * body.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class UpdateSubscribesHandler extends AsyncHttpResponseHandler {
    final SubscribeManageActivity activity;
    /**
     * Raw List of the groups as they were sent; it is saved and set on the manager unchanged.
     */
    final List subscribes;

    UpdateSubscribesHandler(SubscribeManageActivity activity, List subscribes) {
        this.activity = activity;
        this.subscribes = subscribes;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The database is written before the in-memory manager, with true as saveGroupItems'
        // second argument.
        activity.app.dbHelper.saveGroupItems(subscribes, true);
        activity.app.subscribeManager.setGroups(subscribes);
        Toast.makeText(activity.app.getApplicationContext(), R.string.sort_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.group.change");
        activity.app.sendBroadcast(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("updateSubscribes", "onFailure");
        // When online but the body is null, only the log line is produced.
        if (!CommonUtils.isNetworkAvailable(activity.app.getApplicationContext())) {
            Toast.makeText(activity.app.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            String content = new String(responseBody);
            Toast.makeText(activity.app.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
        }
    }
}
