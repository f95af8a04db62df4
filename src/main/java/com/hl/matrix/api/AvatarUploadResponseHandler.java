/*
 * Handles the reply to an upload-token request for a favorite group's cover image. The reply JSON
 * must carry both "uptoken" and "bucketUrl"; only then is the local file uploaded through a fresh
 * upload manager, under the group's _id. QiniuUploadCallback then completes the job with the
 * bucket URL. A missing field or a null item ends quietly, and bad JSON only prints a stack trace.
 * An HTTP failure logs the error and shows the cover-update-failed toast.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadResponseHandler extends AsyncHttpResponseHandler {
    final UserApi api;
    final FavoriteGroupItem item;
    /**
     * Holds the local file path, not the storage key; QiniuUploadCallback also opens it as a File.
     */
    final String key;
    
    AvatarUploadResponseHandler(UserApi api, FavoriteGroupItem item, String key ) {
        this.api = api;
        this.item = item;
        this.key = key;
    }

    /**
     * Overridden with an empty body, so nothing runs when the request starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            JSONObject response = new JSONObject(new String(bytes));
            // Both fields are needed, and each is checked with has() before it is read.
            if (response.has("uptoken")) {
                String upToken = response.getString("uptoken");
                if (response.has("bucketUrl")) {
                    // Passed to the callback so the final URL can be built from the bucket base
                    // and the stored key.
                    final String bucketUrl = response.getString("bucketUrl");
                    com.qiniu.android.storage.UploadManager uploadManager = UserApi.newUploadManager();
                    if (item != null) {
                        String itemId = item._id;
                        // uploads the local file stored under the group's id as key
                        uploadManager.put(key, itemId, upToken, new QiniuUploadCallback(this, bucketUrl), null);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        Log.e("uploadImage", "onFailure");
        Toast.makeText(app.getApplicationContext(), R.string.update_cover_failed, Toast.LENGTH_SHORT).show();
    }

}
