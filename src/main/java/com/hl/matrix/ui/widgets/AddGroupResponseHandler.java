/*
 * Handles the server reply to a create-group request made for one subscription. On success it
 * parses the new group from the response body, moves subscribeInfo from groupItem into that group
 * through subscribeClient, and broadcasts a group-change intent so listeners can refresh. On
 * failure it logs, and shows any error body as a short toast. The controller, the subscription and
 * its current group are fixed when the handler is built.
 */
package com.hl.matrix.ui.widgets;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddGroupResponseHandler extends AsyncHttpResponseHandler {
    final SubscribeGroupController outer;
    final Subscribe subscribeInfo;
    final GroupItem groupItem;

    AddGroupResponseHandler(SubscribeGroupController outer, Subscribe subscribeInfo,
            GroupItem groupItem) {
        this.outer = outer;
        this.subscribeInfo = subscribeInfo;
        this.groupItem = groupItem;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] header, byte[] arg2) {
        if (arg2 != null) {
            // The bytes are decoded with the platform default charset; response headers are not
            // consulted.
            String responseText = new String(arg2);
            GroupItem category = outer.app.groupParser.parseGroupItem(responseText);

            outer.app.subscribeClient.moveSubscribe(subscribeInfo, groupItem, category, null);
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.group.change");
            outer.app.sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        Log.e("addGroup", "onFailure");
        if (arg2 != null) {
            String response = new String(arg2);
            Toast toast = Toast.makeText(outer.app.getApplicationContext(), response, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
