/*
 * Loading listener for subscription rows. Only the failure callback is overridden, so success and
 * cancel keep the library's empty defaults.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import com.hl.matrix.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the default site avatar back when a subscription's avatar fails to load.
 */
class AvatarLoadListener extends SimpleImageLoadingListener {
    final SubscribeListAdapter adapter;

    AvatarLoadListener(SubscribeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The type check means a view passed in that is not an ImageView is left as it is.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.default_site_avatar);
        }
    }
}
