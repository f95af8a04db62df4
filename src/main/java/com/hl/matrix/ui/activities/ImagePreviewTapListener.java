package com.hl.matrix.ui.activities;

import android.view.View;

/**
 * Any call to a closes the preview through onBackPressed; the view and coordinates are ignored.
 */
class ImagePreviewTapListener implements uk.co.senab.photoview.d.d_2 {
    final ImagePreviewActivity.ImagePagerAdapter owner;

    ImagePreviewTapListener(ImagePreviewActivity.ImagePagerAdapter owner){
        this.owner = owner;
    }

    @Override
    public void a(View view, float v, float v2) {
        owner.activity.onBackPressed();
    }
}
