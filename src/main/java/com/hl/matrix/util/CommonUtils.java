/*
 * Static helpers for several concerns. They cover MD5 hex digests, connectivity checks that all
 * read the active NetworkInfo through one private lookup, running-service and font-file checks,
 * display metrics and the version name, recursive theme application, and AlertDialogs themed with
 * MatrixApplication.displayMode. The dialog helpers build and show a dialog, then return at once.
 * Results reach the caller only through the listeners or callbacks passed in.
 */
package com.hl.matrix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ConfirmCallback;
import com.hl.matrix.modules.colorUi.Themeable;
import com.hl.matrix.ui.activities.LoginActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CommonUtils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text.
	 */
	public static String md5(String text) {
		try {
			// A null text throws NullPointerException. The digest is 16 bytes, so the result is
			// always 32 characters long.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into a value from 0 to 255, and %02x pads it to
				// two digits. For example, byte -1 gives ff and byte 10 gives 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to support MD5 and UTF-8, so neither catch branch is
			// expected to run.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no ConnectivityManager or no active network. Every check
		// below treats null as offline.
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	public static boolean hasActiveNetwork(Context context) {
		// Unlike isNetworkAvailable, this also returns true for an active network that is not yet
		// connected.
		return getActiveNetworkInfo(context) != null;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// The network must be connected and of exactly this type. A connected mobile network
		// therefore returns false here and true in isMobileConnected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. className must be the fully qualified
		// class name; the service component's package is not compared.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				if (service.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether the font named fontName has been downloaded or imported into the font directory.
	 */
	public static boolean isCacheFileExists(String fontName, Context context) {
		// Only existence is checked. The path comes from FileUtils.getFontFilePath, so whatever
		// writes fonts must use the same path.
		return new File(FileUtils.getFontFilePath(context, fontName)).exists();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup yields an empty name instead of null or an exception.
			return "";
		}
	}

	/**
	 * Re-applies theme to view and every themed view below it.
	 */
	public static void applyColorTheme(View view, Resources.Theme theme) {
		// A view that is both Themeable and a ViewGroup is themed before its children, so the
		// whole tree is walked depth-first.
		if (view instanceof Themeable) {
			((Themeable) view).setTheme(theme);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyColorTheme(group.getChildAt(i), theme);
			}
		}
	}

	/**
	 * Returns true when the user is logged in. Otherwise shows message in a dialog whose button
	 * opens the login screen, and returns false.
	 */
	public static boolean showLoginPromptIfNeeded(String message, final Activity activity) {
		// A logged-in user gets true with no dialog, even when activity is null.
		if (MatrixApplication.instance.isLoggedIn()) {
			return true;
		}
		// Without an activity there is no window for the dialog, so the prompt is skipped, but the
		// result is still false.
		if (activity == null) {
			return false;
		}
		// displayMode is passed as the dialog's theme resource, so every dialog here follows the
		// app's current display mode.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
		builder.setTitle(R.string.dlg_note_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.go_login, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button only starts the login screen. The caller has already received false
				// and is not told how the login turns out.
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		});
		// A null listener makes the cancel button simply close the dialog.
		builder.setNegativeButton(R.string.dlg_cancel_text, null);
		AlertDialog dialog = builder.create();
		// A tap outside also closes the dialog, and then neither button's listener runs.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return false;
	}

	/**
	 * The OK button calls callback.onCancel() and the cancel button callback.onConfirm(): every
	 * ConfirmCallback does its work in onCancel.
	 */
	public static void showConfirmDialog(Activity activity, String message, final ConfirmCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
		builder.setTitle(R.string.dlg_note_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.dlg_ok_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onCancel();
			}
		});
		builder.setNegativeButton(R.string.dlg_cancel_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onConfirm();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// The method returns right after the dialog is shown. A callback method runs later, only
		// on a button click, and none runs if the dialog is closed by an outside tap or the back
		// key.
		dialog.show();
	}

	public static void showSingleChoiceDialog(Activity activity, String title, int checkedItem, String[] items,
			final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
		builder.setTitle(title);
		// checkedItem marks the preselected row; -1 selects none.
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the caller's listener runs, so picking a row is final
				// with no OK step. which is the index into items.
				dialog.dismiss();
				listener.onClick(dialog, which);
			}
		});
		builder.setNegativeButton(R.string.dlg_cancel_text, null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
