/*
 * Finishes a cover-image upload begun by AvatarUploadResponseHandler. On success the public URL is
 * bucketUrl, a slash and the stored key: bucket "B" and key "K" give "B/K". That URL is set on a
 * new group item and sent to the server through themeManager.updateFavorite with field "avatar"
 * and type 2. On failure the local file is deleted, the info is logged and a toast is shown.
 */
package com.hl.matrix.api;

import static com.hl.matrix.api.BaseApiClient.app;

import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;

import java.io.File;

import org.json.JSONObject;

/**
 * Completion of the file upload. The outcome is decided by info.isOK().
 */
class QiniuUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {

    final AvatarUploadResponseHandler handler;
    final String bucketUrl;
    QiniuUploadCallback(AvatarUploadResponseHandler handler, String bucketUrl) {
        this.handler = handler;
        this.bucketUrl = bucketUrl;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        // handler.key is the local path of the uploaded image; it is used only for deletion on
        // failure.
        File file = new File(handler.key);

        if (info.isOK()) {
            // The key here is the one the upload reports, which is the group's _id given to put().
            String serverUrl = String.format("%s/%s", bucketUrl, key);
            // Built from handler.item with FavoriteGroupItem's constructor; the avatar is then set
            // on this new object.
            FavoriteGroupItem newGroupItem = new FavoriteGroupItem(handler.item);
            newGroupItem.avatar = serverUrl;
            app.themeManager.updateFavorite("avatar", newGroupItem.avatar, newGroupItem, 2);
        } else {
            file.delete();
            Log.e("qiniu failed", info.toString());
            Toast.makeText(app.getApplicationContext(), R.string.upload_cover_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
