/*
 * Image-load callback that reveals ImageViews which the adapter hid while loading (reserveSpace
 * false) once a bitmap arrives. With reserveSpace true it does nothing, since those views already
 * show a placeholder. Start, failure and cancel are ignored, so a failed load leaves a hidden view
 * hidden.
 */
package com.hl.matrix.ui.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageVisibilityListener implements ImageLoadingListener {
    final ArticleListAdapter adapter;
    final boolean reserveSpace;

    ImageVisibilityListener(ArticleListAdapter adapter, boolean reserveSpace) {
        this.adapter = adapter;
        this.reserveSpace = reserveSpace;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap or a missing view leaves visibility unchanged.
        if (loadedImage != null && !reserveSpace) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {

    }
}
