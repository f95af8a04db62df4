/*
 * Receives the server's reply to a group creation request. On success it parses the JSON body into
 * a GroupItem, shows a toast built from the group title and broadcasts com.hl.matrix.group.change
 * so listeners can reload groups. On failure it shows the raw response body as a toast.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NewGroupResponseHandler extends AsyncHttpResponseHandler{
    final SubscribeManageActivity activity;

    NewGroupResponseHandler(SubscribeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //do nothing
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // A success reply with no body shows nothing and sends no broadcast.
        if (bytes != null) {
            // new String(bytes) decodes with the platform default charset.
            String json = new String(bytes);
            GroupItem group = activity.app.groupParser.parseGroupItem(json);
            String successMessage = String.format(activity.app.getString(R.string.new_group_success),
                    group.title);
            Toast.makeText(activity.app.getApplicationContext(), successMessage,
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.group.change");
            activity.app.sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failure with no body, such as a network error, shows nothing.
        if (bytes != null) {
            String json = new String(bytes);
            Toast.makeText(activity.app.getApplicationContext(), json, Toast.LENGTH_SHORT).show();
        }
    }

}
