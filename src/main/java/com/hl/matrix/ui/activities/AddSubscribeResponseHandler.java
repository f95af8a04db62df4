/*
 * Handles the HTTP reply to a subscribe request for one GroupItem. On success the body text is
 * parsed into a Subscribe, which is saved for the current user and confirmed with a toast; it can
 * also open that subscription's articles. A broadcast then tells receivers that the request
 * finished. On failure the handler logs the error and shows the server's body as a toast.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AddSubscribeResponseHandler extends AsyncHttpResponseHandler {
    final MainTabActivity activity;
    final GroupItem item;
    /**
     * When true, a parsed subscription is opened at once through showSubscriptionArticles, and the
     * toast says so.
     */
    final boolean enterSite;

    AddSubscribeResponseHandler(MainTabActivity activity, GroupItem item,
                                boolean enterSite) {
        this.activity = activity;
        this.item = item;
        this.enterSite = enterSite;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The bytes are decoded with the platform default charset.
        String response = new String(responseBody);
        Subscribe subscribe = activity.app.groupParser.parseSubscribe(response, item);
        // If parseSubscribe returns null, nothing is saved and no toast appears, but the broadcast
        // below is still sent.
        if (subscribe != null) {
            activity.app.dbHelper.saveSubscription(subscribe, activity.app.accountManager.getUserId());
            if (enterSite) {
                activity.showSubscriptionArticles(subscribe);
                Toast.makeText(activity.getApplicationContext(),
                        R.string.subscribe_success_and_entry_site,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.subscribe_success, Toast.LENGTH_SHORT).show();
            }
        }
        // 广播订阅成功
        Intent intent = new Intent();
        // This is sent on every success path, whether or not a subscription was parsed, so a
        // receiver cannot assume one was saved.
        intent.setAction("com.hl.matrix.subscribe.success");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        Log.e("addSubscribe", "onFailure");
        // With no body, the only trace of the failure is the log line above.
        if (responseBody != null) {
            Toast.makeText(activity.app.getApplicationContext(),
                    new String(responseBody), Toast.LENGTH_SHORT).show();
        }
    }
}
