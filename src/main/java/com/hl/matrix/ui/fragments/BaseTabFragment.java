/*
 * Base for the main tab fragments. On top of BaseFragment's theme listener, it registers the
 * instance for login, subscribe and read-cache broadcasts from onCreate to onDestroy. It supplies
 * empty refresh, lifecycle and item callbacks, so subclasses override only the ones they react to.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.callback.LifecycleCallback;
import com.hl.matrix.core.callback.RefreshCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;

public class BaseTabFragment extends BaseFragment implements RefreshCallback,LifecycleCallback,
        ItemCallback {
    protected MatrixApplication app;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MatrixApplication.instance;
        BroadcastReceiverProxy.addLoginListener(this);
        BroadcastReceiverProxy.addSubscribeListener(this);
        BroadcastReceiverProxy.addReadCacheListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each add in onCreate has a matching remove here, so a destroyed fragment stops getting
        // these broadcasts.
        BroadcastReceiverProxy.removeLoginListener(this);
        BroadcastReceiverProxy.removeSubscribeListener(this);
        BroadcastReceiverProxy.removeReadCacheListener(this);
    }

    /**
     * Height of the system status bar, which title bars are padded by from API 19 on.
     */
    protected int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height then falls
        // back to 0.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    protected void loadIfVisible() {

    }

    @Override
    public void onResume2() {
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onItemEnabled(int site, boolean enabled) {

    }

    @Override
    public void onItemUpdated(int site, boolean enabled) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {

    }
}
