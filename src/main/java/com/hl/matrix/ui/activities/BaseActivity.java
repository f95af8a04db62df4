/*
 * Applies the application's current theme and status bar color to every activity built on it, and
 * registers the activity with ActivityRegistry and the login and theme broadcast listeners in
 * onCreate, removing it again in onDestroy. It tracks whether the activity is between onResume and
 * onPause and mirrors that into the application's initialized flag. setStatusBarColorEnabled
 * affects the first tint only if it is called before onCreate runs; onLoad reapplies the theme,
 * tint and view colors. runDelayed sleeps on the thread pool and then calls onDelayFinished on the
 * main thread, but only if the activity is still reachable.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.LifecycleCallback;
import com.hl.matrix.core.callback.LoadCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.util.ActivityRegistry;
import com.hl.matrix.util.CommonUtils;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity implements LoadCallback, LifecycleCallback {
    /**
     * Set in onCreate, so it is null until then; subclasses must not use it from field
     * initializers or constructors.
     */
    protected MatrixApplication app;

    private boolean resumed;
    private boolean statusBarColorEnabled;

    /**
     * Defaults: not resumed, and the status bar is tinted unless a subclass turns it off before
     * onCreate.
     */
    public BaseActivity(){
        resumed = false;
        statusBarColorEnabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (MatrixApplication) getApplication();
        // setTheme has to run before super.onCreate so the theme is in place when the window and
        // its views are created.
        setTheme(app.getCurrentTheme());
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices skip the
        // tint.
        if (statusBarColorEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(app.getThemeColor(R.attr.theme_color));
        }
        // Each registration here is undone in onDestroy; dropping either side would leave the
        // registry and proxies holding destroyed activities.
        ActivityRegistry.register(this);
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
        // The application flag is shared by all activities; Android pauses the old activity before
        // resuming the new one, so a switch ends with the flag true.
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

    /**
     * True only between onResume and onPause.
     */
    public boolean isActivityVisible() {
        return resumed;
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onDestroy2() {

    }

    public void setStatusBarColorEnabled(boolean enabled) {
        this.statusBarColorEnabled = enabled;
    }

    @Override
    public void onLoad() {
        // The tint and theme are set first, so applyColorTheme recolors the decor view tree using
        // the newly set theme.
        if (statusBarColorEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(app.getThemeColor(R.attr.theme_color));
        }
        setTheme(app.getCurrentTheme());
        CommonUtils.applyColorTheme(getWindow().getDecorView(), getTheme());
    }

    /**
     * The task holds the activity only weakly, so a pending delay does not keep a finished
     * activity in memory; millis is passed as the task's single argument.
     */
    protected void runDelayed(int millis) {
        DelayTask delayTask = new DelayTask();
        delayTask.setActivityRef(new WeakReference<BaseActivity>(this));
        delayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, millis);
    }

    public void onDelayFinished() {
        //override this method
    }

    /**
     * Static, so it holds no hidden reference to an activity; its only link is the weak reference
     * set by runDelayed.
     */
    protected static class DelayTask extends AsyncTask<Integer, Integer, Boolean> {

        private WeakReference<BaseActivity> activityRef;

        public DelayTask() {
        }

        @Override
        protected Boolean doInBackground(Integer... args) {
            return doDelay(args);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onDelayDone(aBoolean);
        }

        public void setActivityRef(WeakReference<BaseActivity> activityRef) {
            this.activityRef = activityRef;
        }

        protected Boolean doDelay(Integer... args) {
            try {
                // args[0] is the delay in milliseconds; an interrupted sleep is logged and still
                // returns true, so onDelayFinished runs early rather than never.
                Thread.sleep(args[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        protected void onDelayDone(Boolean aBoolean) {
            // Null once the activity has been collected; in that case onDelayFinished is skipped.
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onDelayFinished();
            }
            super.onPostExecute(aBoolean);
        }
    }
}
