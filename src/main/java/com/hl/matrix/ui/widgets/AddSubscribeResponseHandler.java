/*
 * Completes a subscribe request. The success body is parsed into a Subscribe tied to groupItem and
 * saved in the local database under the current user id. A subscribe-success intent is then
 * broadcast, and the controller's category dialog opens with categoryName so the user can file the
 * new subscription. A null body does nothing.
 */
package com.hl.matrix.ui.widgets;

import android.content.Intent;
import android.util.Log;

import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddSubscribeResponseHandler extends AsyncHttpResponseHandler {
    final SubscribeGroupController outer;
    final GroupItem groupItem;
    final String categoryName;

    AddSubscribeResponseHandler(SubscribeGroupController outer, GroupItem groupItem,
            String categoryName) {
        this.outer = outer;
        this.groupItem = groupItem;
        this.categoryName = categoryName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (response != null) {
            String content = new String(response);
            Subscribe subscribe = outer.app.groupParser.parseSubscribe(content, groupItem);
            // The broadcast and dialog follow only a non-null parse.
            if (subscribe != null) {
                // The row is stored before the broadcast is sent, so a receiver that reads the
                // database when the broadcast arrives finds the new subscription.
                outer.app.dbHelper.saveSubscription(subscribe, outer.app.accountManager.getUserId());
                Intent intent = new Intent();
                intent.setAction("com.hl.matrix.subscribe.success");
                outer.app.sendBroadcast(intent);
                outer.showCategoryDialog(subscribe, categoryName);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response,
            Throwable throwable) {
        // All failure handling goes to subscribeClient; this class only logs.
        outer.app.subscribeClient.onRequestFailure(statusCode, headers, response, throwable);
        Log.e("addSubscribe", "onFailure");
    }
}
