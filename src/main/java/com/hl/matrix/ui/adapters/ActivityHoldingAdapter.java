/*
 * Gives its subclasses the shared application instance, a weakly held activity and a site type
 * string that setType replaces. Subclasses must check activityRef.get() for null before each use,
 * because the activity may already have been collected.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.ui.widgets.SubscribeGroupController;

import java.lang.ref.WeakReference;

/**
 * Base of the site and article lists that hold their activity only weakly. siteType selects the
 * row layout of site lists ("normal_site", "zhihu", "weibo", "weixin", "rss").
 */
public abstract class ActivityHoldingAdapter extends BaseAdapter {
    protected WeakReference<Activity> activityRef;
    /**
     * Read once from the static instance when the adapter is built, not on each call.
     */
    protected MatrixApplication app = MatrixApplication.instance;
    protected String siteType = "normal_site";
    SubscribeGroupController subscriber = new SubscribeGroupController();

    public ActivityHoldingAdapter(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setType(String type) {
        this.siteType = type;
    }

    /**
     * Empties the adapter's data in place; the caller notifies the list.
     */
    public abstract void clearData();
}
