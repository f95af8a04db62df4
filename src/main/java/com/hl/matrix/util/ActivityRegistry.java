/*
 * Keeps a static, synchronized list of activities so that the whole app can be closed in one call.
 * onExit finishes every activity still registered and then empties the list.
 */
package com.hl.matrix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, registered from onCreate to onDestroy.
 */
public class ActivityRegistry {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void register(Activity activity) {
		// Duplicates are kept. remove drops only one occurrence, matched with equals, so a double
		// register leaves one entry counted.
		activities.add(activity);
	}

	public static synchronized void unregister(Activity activity) {
		activities.remove(activity);
	}

	public static synchronized int getActivityCount() {
		return activities.size();
	}

	/**
	 * Finishes every registered activity, as on leaving the app.
	 */
	public static synchronized void onExit() {
		// The loop runs over a copy, so it is unaffected if unregister is called during finish on
		// this thread.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
