/*
 * Handles the server reply to the group reorder that moveGroupToTop sends. It holds the reordered
 * list and the moved group. On success that list becomes the stored and displayed order. On
 * failure the old order stays and only a message is shown.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class GroupTopResponseHandler extends AsyncHttpResponseHandler {
    final SubscribeListAdapter adapter;
    final GroupItem group;
    /**
     * The full reordered list with the moved group at index 0; it replaces the adapter's list by
     * reference.
     */
    final List groups;

    GroupTopResponseHandler(SubscribeListAdapter adapter, GroupItem group, List groups) {
        super();
        this.adapter = adapter;
        this.group = group;
        this.groups = groups;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // On success the order is stored in subscribeManager and the database, then swapped into
        // the adapter. The change is broadcast last so listeners see the new order.
        String text = String.format(adapter.app.getString(R.string.group_top_success), group.title);
        Toast.makeText(adapter.app.getApplicationContext(), text, Toast.LENGTH_SHORT).show();

        adapter.app.subscribeManager.setGroups(groups);
        adapter.app.dbHelper.saveGroupItems(groups, true);
        adapter.groups = groups;
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.group.change");
        adapter.app.sendBroadcast(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String js1 = "updateSubscribes";
        Log.e(js1, "onFailure");
        // With no network a fixed message is shown; otherwise the raw response body, decoded with
        // the platform default charset, is shown as text, and a null body shows nothing.
        if (!CommonUtils.isNetworkAvailable(adapter.app.getApplicationContext()))
            Toast.makeText(adapter.app.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        else if (responseBody != null) {
            String json = new String(responseBody);
            Toast.makeText(adapter.app.getApplicationContext(), json, Toast.LENGTH_SHORT).show();
        }
    }
}
