/*
 * Image-loading callback that makes the target view visible once a bitmap arrives, unless it was
 * created with keepHidden. Start, failure and cancellation all leave the view as it is.
 */
package com.hl.matrix.ui.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final RssArticleAdapter owner;
    final boolean keepHidden;

    ImageLoadListener(RssArticleAdapter owner, boolean keepHidden) {
        this.owner = owner;
        this.keepHidden = keepHidden;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap or keepHidden leaves visibility unchanged, so a view hidden before loading
        // stays hidden after a failed load or when the caller asked for it.
        if (loadedImage != null && !keepHidden) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
