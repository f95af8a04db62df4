/*
 * Reacts to image loading for one pager page. On success it hides that page's loading text and
 * shows the image view. On failure it shows a timeout message. Start and cancel events are
 * ignored.
 */
package com.hl.matrix.ui.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImagePreviewLoadingListener implements ImageLoadingListener {
    final ImagePreviewActivity.ImagePagerAdapter owner;
    final View view;

    ImagePreviewLoadingListener(ImagePreviewActivity.ImagePagerAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override public void onLoadingStarted(String uri, View v) {

    }

    @Override public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
        // A page whose view is the activity's indexView is left untouched. A null bitmap counts as
        // no result, so the loading text stays visible.
        if (bitmap != null && view != owner.activity.indexView) {
            TextView loadingImageText = (TextView) view.findViewById(R.id.loading_image_text);
            if (loadingImageText != null) {
                loadingImageText.setVisibility(View.GONE);
            }
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void onLoadingFailed(String uri, View v, FailReason failReason) {
        if (view != owner.activity.indexView) {
            TextView loadingImageText = (TextView) view.findViewById(R.id.loading_image_text);
            if (loadingImageText != null) {
                // Every failure reason shows the same timeout text.
                loadingImageText.setText(R.string.load_timeout);
            }
        }
    }

    @Override public void onLoadingCancelled(String uri, View v) {

    }
}
