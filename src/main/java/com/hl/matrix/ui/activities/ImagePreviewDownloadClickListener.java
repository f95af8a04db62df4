/*
 * Starts a SaveImageTask on the preview activity when the download control is tapped.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class ImagePreviewDownloadClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    ImagePreviewDownloadClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        // Taps do nothing until the activity has an imageUrls list.
        if (activity.imageUrls != null) {
            activity.new SaveImageTask().execute();
        }
    }
}
