/*
 * File download handler for the avatar. The library asks getTargetFile where to write, and this
 * handler answers with the activity's portraitUrl used as a local path, creating the file if
 * needed. On success it reloads the avatar bitmap through the account manager and shows it; on
 * failure it only logs the status code.
 */
package com.hl.matrix.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

class PortraitDownloadHandler extends FileAsyncHttpResponseHandler {
    final UserAccountActivity activity;

    PortraitDownloadHandler(UserAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public File getTargetFile() {
        // Returns null when the file cannot be created, whether createNewFile reports false or
        // throws.
        File portraitTargetFile = new File(activity.portraitUrl);
        if (!portraitTargetFile.exists()) {
            try {
                if (!portraitTargetFile.createNewFile())
                    return null;
            } catch (IOException ioex) {
                return null;
            }
        }
        return portraitTargetFile;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File response) {
        Bitmap portrait = activity.app.accountManager.getAvatarBitmap();
        // Either the bitmap or the view may be null; in that case nothing is set.
        if (portrait != null && activity.portraitView != null) {
            activity.portraitView.setImageBitmap(portrait);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
        Log.e("portrait", Integer.toString(statusCode));
    }
}
