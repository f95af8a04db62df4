/*
 * Parses a profile reply on the AsyncTask pool into the account parser. Back on the main thread it
 * optionally shows a toast and broadcasts a user-info refresh. The broadcast carries the request
 * type and is_success true.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.hl.matrix.R;

/**
 * Writes the profile into the account on a background thread, then broadcasts on the main thread.
 */
class UserInfoParseTask extends AsyncTask {

    final UserInfoResponseHandler handler;

    UserInfoParseTask(UserInfoResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The caller wraps the body in a one-element byte[][], so element 0 is the reply.
        return parseUserInfo((byte[][]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onUserInfoResult((Boolean) o);
    }

    protected Boolean parseUserInfo(byte[]... responseBody) {
        byte[] response = responseBody[0];
        if (response != null) {
            String s = new String(response);
            app.accountParser.parseAccount(s);
        }
        // Always true, so a null body still leads to a success broadcast.
        return true;
    }

    protected void onUserInfoResult(Boolean flag) {
        // Only type 2 requests show the toast; UserProfileRefreshHandler uses that type.
        if (handler.type == 2) {
            Toast.makeText(app.getApplicationContext(), R.string.refresh_user_info_success, Toast.LENGTH_SHORT).show();
        }

        //broadcast
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("com.hl.matrix.user.info.refresh");
        // The type is echoed so receivers can tell which request finished.
        refreshIntent.putExtra("req_user_info_type", handler.type);
        refreshIntent.putExtra("is_success", true);
        app.sendBroadcast(refreshIntent);
        super.onPostExecute(flag);
    }
}
