/*
 * Handles the server reply to deleting a subscription group from SubscribeManageActivity. On
 * success it shows a toast naming the group, lets the activity open the group, removes the group
 * from the subscribe manager and deletes its subscriptions from the database for the current user.
 * It then broadcasts the group change action. On failure it shows a no-network toast when offline,
 * otherwise the raw response body if there is one.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RemoveGroupHandler extends AsyncHttpResponseHandler {
    final SubscribeManageActivity activity;
    final GroupItem group;

    RemoveGroupHandler(SubscribeManageActivity activity, GroupItem group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The remove_group_success string must hold one format specifier that takes the group
        // title.
        String toastContent = String.format(activity.app.getString(R.string.remove_group_success), group.title);
        Toast.makeText(activity.app.getApplicationContext(), toastContent, Toast.LENGTH_SHORT).show();
        // openGroup runs while the group's rows still exist in the database; the group and its
        // subscribes are deleted after it.
        activity.openGroup(group);
        activity.app.subscribeManager.removeGroup(group._id);
        activity.app.dbHelper.deleteSubscriptions(activity.app.subscribeManager.getItemsInGroup(group._id, true), activity.app.accountManager.getUserId());
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.group.change");
        activity.app.sendBroadcast(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // When online but the body is null, nothing is shown.
        if (!CommonUtils.isNetworkAvailable(activity.app.getApplicationContext())) {
            Toast.makeText(activity.app.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (responseBody != null) {
            String content = new String(responseBody);
            Toast.makeText(activity.app.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
        }
    }
}
