/*
 * Downloads the startup image into a cache file and records the server's ETag. getTargetFile
 * derives the file path from the startup image URL and creates the file if needed. On success each
 * ETag header value is saved to settings. Failures are ignored.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.model.ApiUrls;
import android.content.Context;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.FileUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

final class StartupImageHandler extends FileAsyncHttpResponseHandler {

    StartupImageHandler(Context context) {
        super(context);
    }

    @Override
    public File getTargetFile() {
        // Compute target cache file from the startup image url
        String filePath = FileUtils.getAppImageFile(MatrixApplication.instance.getApplicationContext(),
                ApiUrls.startupImageUrl());
        File targetFile = new File(filePath);
        // If creating the file fails, the error is printed and null is returned as the target.
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                targetFile = null;
            }
        }
        return targetFile;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        // update etag
        for (int i = 0; i < headers.length; ++i) {
            Header header = headers[i];
            if (header.getName().equalsIgnoreCase("ETag")) {
                MatrixApplication.instance.settings.setEtag(header.getValue());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {

    }
}
