package com.hl.matrix.ui.activities;

import android.view.View;

/**
 * A tap on the photo closes the preview through onBackPressed; the view and coordinates are ignored.
 */
class ImagePreviewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final ImagePreviewActivity.ImagePagerAdapter owner;

    ImagePreviewTapListener(ImagePreviewActivity.ImagePagerAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onPhotoTap(View view, float v, float v2) {
        owner.activity.onBackPressed();
    }
}
