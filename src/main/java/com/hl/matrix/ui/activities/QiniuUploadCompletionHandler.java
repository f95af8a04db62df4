/*
 * Last link of the storage upload started by PortraitUploadTokenHandler. It reaches the activity
 * through that handler to read portraitPath and to call the theme manager.
 */
package com.hl.matrix.ui.activities;

import android.util.Log;
import android.widget.Toast;

import com.hl.matrix.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

/**
 * Gets the result of the upload. Depending on info.isOK(), it either sends the new portrait URL to
 * the server or throws away the temporary file.
 */
class QiniuUploadCompletionHandler implements UpCompletionHandler {
    final PortraitUploadTokenHandler uploadHandler;
    final String bucketUrl;

    QiniuUploadCompletionHandler(PortraitUploadTokenHandler uploadHandler, String bucketUrl) {
        this.uploadHandler = uploadHandler;
        this.bucketUrl = bucketUrl;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // portraitPath is read when the upload completes, so it must still name the uploaded file
        // at that time.
        File tempFile = new File(uploadHandler.activity.portraitPath);
        if (info.isOK()) {
            // The stored key is joined to the bucket URL with a slash, so bucket URL B and key k
            // give B/k.
            String portrait = String.format("%s/%s", bucketUrl, key);
            uploadHandler.activity.app.themeManager.uploadAvatarByUrl(portrait, uploadHandler.activity.createPortraitDownloadHandler());
        } else {
            tempFile.delete();
            Log.e("qiniu failed", info.toString());
            Toast.makeText(uploadHandler.activity.getApplicationContext(), R.string.upload_portrait_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
