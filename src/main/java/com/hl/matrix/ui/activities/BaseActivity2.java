/*
 * Common base for the app's fragment activities. It applies the application's current theme before
 * the activity is created, colors the status bar from the theme on Lollipop and newer, and
 * registers the activity with an activity registry and with the login and theme broadcast
 * listeners. onDestroy undoes each registration made in onCreate. onResume and onPause flip both a
 * private flag and the application's initialized flag. onLoad reapplies the theme to an activity
 * that already exists.
 */
package com.hl.matrix.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.LifecycleCallback;
import com.hl.matrix.core.callback.LoadCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.util.ActivityRegistry;
import com.hl.matrix.util.CommonUtils;

public class BaseActivity2 extends android.support.v4.app.FragmentActivity implements LoadCallback, LifecycleCallback {
    protected MatrixApplication app;
    private boolean resumed = false;
    private boolean tintStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (MatrixApplication) getApplication();
        // setTheme runs before super.onCreate so the theme is already in place when the window and
        // its views are built.
        setTheme(app.getCurrentTheme());
        super.onCreate(savedInstanceState);
        //<editor-fold desc="沉浸式状态栏">
        if (tintStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists only from API 21, hence the version check.
            // tintStatusBar is read here, so a subclass that wants no tint must call
            // setTintStatusBar before super.onCreate.
            Window window = getWindow();
            window.setStatusBarColor(app.getThemeColor(R.attr.theme_color));
        }
        //</editor-fold>
        ActivityRegistry.register(this);
        // These registrations pair with the removals in onDestroy, so any change here must be
        // matched there.
        BroadcastReceiverProxy.addLoginListener(this);
        BroadcastReceiverProxy.addThemeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
        BroadcastReceiverProxy.removeLoginListener(this);
        BroadcastReceiverProxy.removeThemeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The application's initialized flag is set here and cleared in onPause, so it is true
        // only between a resume and the next pause of an activity of this kind.
        resumed = true;
        app.setInitialized(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        resumed = false;
        app.setInitialized(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Affects only tinting done after the call: onCreate, if called before super.onCreate, and
     * every later onLoad.
     */
    public void setTintStatusBar(boolean tint) {
        tintStatusBar = tint;
    }

    /**
     * Reapplies the current theme in place. It sets the status bar color first, then the theme
     * resource, then passes the decor view and the updated theme to CommonUtils.applyColorTheme.
     */
    @Override
    public void onLoad() {
        if (tintStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(app.getThemeColor(R.attr.theme_color));
        }
        setTheme(app.getCurrentTheme());
        View decorView = getWindow().getDecorView();
        CommonUtils.applyColorTheme(decorView, getTheme());
    }
}
