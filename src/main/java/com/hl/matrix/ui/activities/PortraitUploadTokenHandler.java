/*
 * First step of a portrait upload. The server reply carries an upload token and a bucket URL. With
 * them, a fresh UploadManager puts the local file at portraitPath to storage under
 * portraitCacheKey. The outcome goes to QiniuUploadCompletionHandler, which keeps the bucket URL
 * to build the portrait address.
 */
package com.hl.matrix.ui.activities;

import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.api.UserApi;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.android.storage.UploadManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PortraitUploadTokenHandler extends AsyncHttpResponseHandler {
    final UserAccountActivity activity;

    PortraitUploadTokenHandler(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        try {
            // new String(body) uses the platform default charset. A body that is not a JSON object
            // lands in the catch, which only prints the stack trace.
            JSONObject json = new JSONObject(new String(body));
            // A reply missing uptoken or bucketUrl ends silently, with no upload and no toast.
            if (!json.has("uptoken")) {
                return;
            }
            String uploadToken = json.getString("uptoken");
            if (!json.has("bucketUrl")) {
                return;
            }
            String bucketUrl = json.getString("bucketUrl");
            UploadManager uploader = UserApi.newUploadManager();
            // The final null passes no upload options.
            uploader.put(activity.portraitPath, activity.portraitCacheKey, uploadToken, new QiniuUploadCompletionHandler(this, bucketUrl), null);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        Log.e("uploadImage", "onFailure");
        Toast.makeText(activity.getApplicationContext(), R.string.update_portrait_failed, Toast.LENGTH_SHORT).show();
    }
}
