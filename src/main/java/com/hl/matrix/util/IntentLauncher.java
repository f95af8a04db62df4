/*
 * Hands intents to the system: launch starts a screen directly, while the shortcut methods wrap a
 * target intent and a name in a launcher broadcast, and removeShortcut sends the same name and
 * target intent that addShortcut sent. The methods keep no state.
 */
package com.hl.matrix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Starts screens from a non-activity context and adds or removes home-screen shortcuts.
 */
public class IntentLauncher {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/**
	 * Starts intent in a new task, as context may be the application. title names the screen
	 * opened; it is not shown.
	 */
	public static void launch(Context context, Intent intent, String title) {
		// addFlags changes the caller's own intent, so the flag stays set on it after this
		// returns.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Asks the launcher for a shortcut named title that opens intent. A shortcut of the same name
	 * is not duplicated.
	 */
	public static void addShortcut(Context context, Intent intent, String title, Bitmap icon) {
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}

	/**
	 * Unlike addShortcut, this sends no icon; only the name and target intent go with the
	 * uninstall broadcast.
	 */
	public static void removeShortcut(Context context, Intent intent, String title) {
		Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcut);
	}
}
