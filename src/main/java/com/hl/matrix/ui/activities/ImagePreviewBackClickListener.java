/*
 * Closes the image preview when its back control is tapped, by calling
 * ImagePreviewActivity.onBackPressed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class ImagePreviewBackClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    ImagePreviewBackClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.onBackPressed();
    }
}
