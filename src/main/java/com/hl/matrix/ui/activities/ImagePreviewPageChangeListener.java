/*
 * Keeps ImagePreviewActivity.currentIndex in step with the pager. Each newly selected page index
 * is stored and the index text is refreshed. Scroll events are ignored.
 */
package com.hl.matrix.ui.activities;

import android.support.v4.view.ViewPager;

class ImagePreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewActivity activity;

    ImagePreviewPageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageScrolled(int pos, float v, int i2) {

    }

    @Override public void onPageSelected(int pos) {
        activity.currentIndex = pos;
        activity.updateIndexText();
    }

    @Override public void onPageScrollStateChanged(int state) {

    }
}
