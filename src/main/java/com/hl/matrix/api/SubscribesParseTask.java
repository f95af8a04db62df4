/*
 * Parses a subscriptions reply on the AsyncTask pool into the group parser. Back on the main
 * thread it clears the subscribe manager's syncing flag and broadcasts a subscribe-list refresh.
 * The broadcast carries the request type and is_success true.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;

class SubscribesParseTask extends AsyncTask {

    final SubscribesResponseHandler handler;

    SubscribesParseTask(SubscribesResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The caller passes the body wrapped in a single-element byte[][].
        return parseSubscribes((byte[][]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifySubscribesRefresh((Boolean) o);
    }

    protected Boolean parseSubscribes(byte[]... responseBody) {
        byte[] response = responseBody[0];
        if (response != null) {
            String s = new String(response);
            app.groupParser.parseGroups(s);
        }
        // Always true, so a null body is still reported as a successful refresh.
        return true;
    }

    protected void notifySubscribesRefresh(Boolean flag) {
        // Pairs with setSyncing(true) in UserApi.getSubscribes; the failure path clears it as
        // well.
        app.subscribeManager.setSyncing(false);
        //broadcast
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("com.hl.matrix.subscribe.list.refresh");
        // The request type is echoed so receivers can tell which caller's refresh finished.
        refreshIntent.putExtra("req_user_info_type", handler.type);
        refreshIntent.putExtra("is_success", true);
        app.sendBroadcast(refreshIntent);
        super.onPostExecute(flag);
    }
}
