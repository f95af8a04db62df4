/*
 * Lets the user pick the article font family from a full-screen popup with six rows: a default
 * font, three fonts downloaded on demand ("siyuan", "yahei", "lihei") and two user-imported TTF
 * slots ("diyFontOne", "diyFontTwo"). bindActivity must run first; it builds the views and
 * attaches the click listeners that call back into applyFontOrDownload, chooseCustomFont and
 * warnIfDownloading. A font is applied by storing its name in app.settings, broadcasting
 * "com.hl.matrix.change.font.family" and redrawing the row states with refreshFontStates.
 * Downloads go through app.httpClient into a static response handler. That handler reaches the
 * popup only through a WeakReference to update progress and clear the shared downloading flag.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class SelectFontFamily extends PopupWindow {
	LinearLayout bodyLayout;
	private View popupView;
	private LayoutInflater inflater;
	private TextView defaultUseState;
	private TextView secondFontTitle;
	private TextView thirdFontTitle;
	private TextView fourthFontTitle;
	private TextView fifthFontTitle;
	private TextView sixthFontTitle;
	private TextView secondUseState;
	private TextView thirdUseState;
	private TextView fourthUseState;
	private TextView fifthUseState;
	private TextView sixthUseState;
	
	/**
	 * Only the three downloadable fonts have a progress row; downloadFont shows one and
	 * resetDownloadState hides all three.
	 */
	private View secondProgressLayout;
	private View thirdProgressLayout;
	private View fourthProgressLayout;
	
	private NumberProgressBar fourthProgress;
	private NumberProgressBar thirdProgress;
	private NumberProgressBar secondProgress;
	
	private TextView secondProgressText;
	private TextView thirdProgressText;
	private TextView fourthProgressText;
	
	MatrixApplication app;
	/**
	 * Held weakly so the popup does not keep the activity alive; methods that need it call get()
	 * and must cope with null.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Set just before a download request starts and cleared in resetDownloadState when the handler
	 * reports success or failure.
	 */
	private boolean downloading = false;
	
    public SelectFontFamily(Context context) {
            super(context);
    }
    
	/**
	 * Builds every view and field that the rest of the class reads. If the activity has already
	 * been collected, nothing is built and the popup stays empty, so this must be called with a
	 * live activity before showAt.
	 */
	public void bindActivity(WeakReference<Activity> ref) {
		this.activityRef = ref;
		Activity activity = ref.get();
		if (activity != null) {
			app = (MatrixApplication) activity.getApplication();
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.select_font_family_layout, null);
			
			bodyLayout = (LinearLayout) popupView.findViewById(R.id.article_more_body_layout);

			View defaultFontLayout = popupView.findViewById(R.id.default_font_family_layout);
			defaultUseState = (TextView) popupView.findViewById(R.id.default_font_family_use_state);
			defaultFontLayout.setOnClickListener(new DefaultFontClickListener(this));
			
			View secondFontLayout = popupView.findViewById(R.id.second_font_family_layout);
			secondUseState = (TextView) popupView.findViewById(R.id.second_font_family_use_state);
			secondFontTitle = (TextView) popupView.findViewById(R.id.second_font_family_title);
			secondProgressLayout = popupView.findViewById(R.id.second_progress_layout);
			secondProgressText = (TextView) popupView.findViewById(R.id.second_progress_text);
			secondProgress = (NumberProgressBar) popupView.findViewById(R.id.second_font_family_progress);
			// Progress uses a 0–100 scale because updateProgress passes a whole-number percentage.
			secondProgress.setMax(100);
			secondFontLayout.setOnClickListener(new SiyuanFontClickListener(this));
			
			View thirdFontLayout = popupView.findViewById(R.id.third_font_family_layout);
			thirdUseState = (TextView) popupView.findViewById(R.id.third_font_family_use_state);
			thirdFontTitle = (TextView) popupView.findViewById(R.id.third_font_family_title);
			thirdProgressLayout = popupView.findViewById(R.id.third_progress_layout);
			thirdProgressText = (TextView) popupView.findViewById(R.id.third_progress_text);
			thirdProgress = (NumberProgressBar) popupView.findViewById(R.id.third_font_family_progress);
			thirdProgress.setMax(100);
			thirdFontLayout.setOnClickListener(new YaheiFontClickListener(this));
			
			View fourthFontLayout = popupView.findViewById(R.id.fourth_font_family_layout);
			fourthFontTitle = (TextView) popupView.findViewById(R.id.fourth_font_family_title);
			fourthUseState = (TextView) popupView.findViewById(R.id.fourth_font_family_use_state);
			fourthProgressLayout = popupView.findViewById(R.id.fourth_progress_layout);
			fourthProgressText = (TextView) popupView.findViewById(R.id.fourth_progress_text);
			fourthProgress = (NumberProgressBar) popupView.findViewById(R.id.fourth_font_family_progress);
			fourthProgress.setMax(100);
			fourthFontLayout.setOnClickListener(new LiheiFontClickListener(this));

			View fifthFontLayout = popupView.findViewById(R.id.fifth_font_family_layout);
			fifthFontTitle = (TextView) popupView.findViewById(R.id.fifth_font_family_title);
			fifthUseState = (TextView) popupView.findViewById(R.id.fifth_font_family_use_state);
			// The two custom slots have two targets: the modify button opens a file choice, and
			// the row itself goes to a separate reset listener.
			popupView.findViewById(R.id.modify_fifth_font).setOnClickListener(new DiyFontOneSelectClickListener(this));
			fifthFontLayout.setOnClickListener(new DiyFontOneResetClickListener(this));
			
			View sixthFontLayout = popupView.findViewById(R.id.sixth_font_family_layout);
			sixthFontTitle = (TextView) popupView.findViewById(R.id.sixth_font_family_title);
			sixthUseState = (TextView) popupView.findViewById(R.id.sixth_font_family_use_state);
			popupView.findViewById(R.id.modify_sixth_font).setOnClickListener(new DiyFontTwoSelectClickListener(this));
			sixthFontLayout.setOnClickListener(new DiyFontTwoResetClickListener(this));
			
			setContentView(popupView);
			setFocusable(true);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Gives a full-screen backdrop in semi-transparent black (alpha 0x60 of 0xFF) behind
			// the menu body.
			setBackgroundDrawable(new ColorDrawable(0x60000000));
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setOutsideTouchable(true);
			popupView.setOnTouchListener(new DismissOnOutsideTouchListener(this));
		}
	}
	
	/**
	 * Returns true, after showing a short toast, while a download is in flight, so that a caller
	 * can decline to switch fonts until it ends.
	 */
	final boolean warnIfDownloading() {
		boolean ret = false;
		if (downloading) {
			Toast.makeText(app.getApplicationContext(), R.string.not_switch_font, 
					Toast.LENGTH_SHORT).show();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Applies a font whose file is already in the cache. Otherwise it starts a download, after a
	 * confirmation dialog when on a mobile connection.
	 */
	void applyFontOrDownload(final String fontName, final String remoteUrl, String fontTitle) {
		if (!CommonUtils.isCacheFileExists(fontName, app.getApplicationContext())) {
			// On a mobile connection the user is asked first. The positive-button listener
			// receives the font name and URL, and the message includes fontTitle.
			if (CommonUtils.isMobileConnected(app.getApplicationContext())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(),
						MatrixApplication.displayMode);
				builder.setTitle(R.string.dlg_note_title);
				builder.setMessage(app.getString(R.string.confirm_download_font, fontTitle));
				builder.setPositiveButton(app.getText(R.string.dlg_ok_text), new FontFileDialogClickListener(this, fontName, remoteUrl));
				builder.setNegativeButton(app.getText(R.string.dlg_cancel_text), new DismissDialogClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} else {
				// On a non-mobile connection the download starts straight away, with no prompt.
				downloadFont(fontName, remoteUrl);
			}
		} else {
			// The cached file exists, so the setting is stored, receivers are told through the
			// broadcast and the row markers are redrawn at once.
			app.settings.setArticleFontFamily(fontName);
			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.change.font.family");
			app.sendBroadcast(intent);
			refreshFontStates();
		}
	}
	
	/**
	 * The handler gets a weak link to this popup and the font name. The name picks both the cache
	 * file it writes and the progress row it updates.
	 */
	void downloadFont(final String fontName, final String remoteUrl) {
		GetFontFamilyResponseHandler handler = new GetFontFamilyResponseHandler(app.getApplicationContext());
		handler.setFontWindow(new WeakReference<SelectFontFamily>(this));
		handler.setFontName(fontName);
		if (fontName.equals("siyuan")) {
			secondProgressLayout.setVisibility(View.VISIBLE);
		} else if (fontName.equals("yahei")) {
			thirdProgressLayout.setVisibility(View.VISIBLE);
		} else if (fontName.equals("lihei")) {
			fourthProgressLayout.setVisibility(View.VISIBLE);
		}
		// The flag is set before the request is sent, so warnIfDownloading already reports the
		// download while the first bytes are pending.
		downloading = true;
		app.httpClient.get(app.getApplicationContext(), remoteUrl, (Header[]) null, null, handler);
	}
	
	/**
	 * For a custom slot, shows a file browser of .ttf files rooted at external storage. If the
	 * slot already has a cached file and no re-selection was asked for, it applies that font
	 * directly.
	 */
	void chooseCustomFont(boolean showSelectFileDialog, final String fontNamePrefix) {
		Activity activity = activityRef.get();
		if (activity != null) {
			// The dialog opens either when the slot has no cached file or when the caller forces a
			// new choice (the modify button).
			if (!CommonUtils.isCacheFileExists(fontNamePrefix, app.getApplicationContext()) || 
					showSelectFileDialog) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity,
						MatrixApplication.displayMode);
				View contentView = LayoutInflater.from(activity).inflate(R.layout.import_opml_select_file, null);
				FileSelectListView filelistView = (FileSelectListView) contentView.findViewById(R.id.file_list);
				filelistView.setExtName("ttf");
				filelistView.setParentActivity(activity);
				DisplayMetrics dm = CommonUtils.getDisplayMetrics(app.getApplicationContext());
				ViewGroup.LayoutParams params = filelistView.getLayoutParams();
				// The list height is the screen height minus 500 pixels; for example, a
				// 1920-pixel-tall screen gives a 1420-pixel list.
				params.height = dm.heightPixels - 500;
				filelistView.setLayoutParams(params);
				String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				filelistView.setRootPath(rootPath);
				filelistView.loadDirectory(rootPath);
				builder.setTitle(R.string.select_font_file);
				builder.setView(contentView);
				builder.setNegativeButton(R.string.dlg_cancel_text, new DismissOnlyDialogClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				// The listener gets the slot prefix and the dialog, so it can store the chosen
				// file under that prefix and close the dialog.
				filelistView.setOnItemChanageListen(new FontFileSelectListener(this,  fontNamePrefix, dialog));
				dialog.show();
			} else {
				app.settings.setArticleFontFamily(fontNamePrefix);
				Intent intent = new Intent();
				intent.setAction("com.hl.matrix.change.font.family");
				app.sendBroadcast(intent);
				refreshFontStates();
			}
		}
	}
	
	/**
	 * Refreshes titles and markers before showing, so the popup reflects downloads or imports made
	 * since it was last open.
	 */
	public void showAt(View parent, int gravity, int x, int y) {
		refreshFontStates();
		this.showAtLocation(parent, gravity, x, y);
	}
	
	/**
	 * Redraws all six rows from the cache and the current setting. Downloadable fonts show a
	 * "requires download" title with a fixed size until their file is cached.
	 */
	final void refreshFontStates() {
		if (!CommonUtils.isCacheFileExists("siyuan", app.getApplicationContext())) {
			String siyuan = app.getString(R.string.require_download, app.getString(R.string.siyuan_font), "15.7MB");
			secondFontTitle.setText(siyuan);
		} else {
			secondFontTitle.setText(R.string.siyuan_font);
		}
		
		if (!CommonUtils.isCacheFileExists("yahei", app.getApplicationContext())) {
			String yahei = app.getString(R.string.require_download, app.getString(R.string.yahei_font), "14.3MB");
			thirdFontTitle.setText(yahei);
		} else {
			thirdFontTitle.setText(R.string.yahei_font);
		}
		
		if (!CommonUtils.isCacheFileExists("lihei", app.getApplicationContext())) {
			String lihei = app.getString(R.string.require_download, app.getString(R.string.lihei_font), "12.5MB");
			fourthFontTitle.setText(lihei);
		} else {
			fourthFontTitle.setText(R.string.lihei_font);
		}
		
		// A custom slot shows the name stored for it in settings only once its file exists;
		// otherwise it shows the generic slot label.
		if (CommonUtils.isCacheFileExists("diyFontOne", app.getApplicationContext())) {
			fifthFontTitle.setText(app.settings.getDiyFont("diyFontOne"));
		} else {
			fifthFontTitle.setText(R.string.diy_font_one);
		}
		if (CommonUtils.isCacheFileExists("diyFontTwo", app.getApplicationContext())) {
			sixthFontTitle.setText(app.settings.getDiyFont("diyFontTwo"));
		} else {
			sixthFontTitle.setText(R.string.diy_font_two);
		}
		// Every marker is hidden first so that exactly one is visible at the end.
		defaultUseState.setVisibility(View.GONE);
		secondUseState.setVisibility(View.GONE);
		thirdUseState.setVisibility(View.GONE);
		fourthUseState.setVisibility(View.GONE);
		fifthUseState.setVisibility(View.GONE);
		sixthUseState.setVisibility(View.GONE);
		String fontName = app.settings.getArticleFontFamily();
		
		// The default row is marked for any stored name other than the five known ones.
		if (fontName.equals("siyuan")) {
			secondUseState.setVisibility(View.VISIBLE);
		} else if (fontName.equals("yahei")) {
			thirdUseState.setVisibility(View.VISIBLE);
		} else if (fontName.equals("lihei")) {
			fourthUseState.setVisibility(View.VISIBLE);
		} else if (fontName.equals("diyFontOne")) {
			fifthUseState.setVisibility(View.VISIBLE);
		} else if (fontName.equals("diyFontTwo")) {
			sixthUseState.setVisibility(View.VISIBLE);
		}  else {
			defaultUseState.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Converts byte counts into a whole percentage and a "written/total" label for the row of the
	 * font being downloaded. For example, 5,000,000 of 15,000,000 bytes gives 500,000,000 /
	 * 15,000,000 = 33, truncated by integer division.
	 */
	private void updateProgress(String fontName, int writed, int total) {
		int percent = writed * 100 / total;
		String writet = FileUtils.formatFileSize(writed);
		String totalt = FileUtils.formatFileSize(total);
		String progressText = String.format("%s/%s", writet, totalt);
		if (fontName.equals("siyuan")) {
			secondProgress.setProgress(percent);
			secondProgressText.setText(progressText);
		} else if (fontName.equals("yahei")) {
			thirdProgress.setProgress(percent);
			thirdProgressText.setText(progressText);
		} else if (fontName.equals("lihei")) {
			fourthProgress.setProgress(percent);
			fourthProgressText.setText(progressText);
		}
	}
	
	/**
	 * Hides all three progress rows, not just the active one. It then refreshes the titles, so a
	 * finished download drops its "requires download" text, and clears the downloading flag last.
	 */
	private void resetDownloadState() {
		secondProgressLayout.setVisibility(View.GONE);
		thirdProgressLayout.setVisibility(View.GONE);
		fourthProgressLayout.setVisibility(View.GONE);
		refreshFontStates();
		downloading = false;
	}

	/**
	 * Static, and holding the popup only weakly, so a pending request does not keep the popup
	 * alive. Once the popup is collected, callbacks still store the setting and show toasts, but
	 * they skip UI updates.
	 */
	private static class GetFontFamilyResponseHandler extends FileAsyncHttpResponseHandler {
		private WeakReference<SelectFontFamily> fontWindow;
		private String fontName;
		public GetFontFamilyResponseHandler(Context context) {
			super(context);
		}

		public void setFontName(String fontName) {
			this.fontName = fontName;
		}
		
		public void setFontWindow(WeakReference<SelectFontFamily> ref) {
			this.fontWindow = ref;
		}

		@Override
		public File getTargetFile() {
			// The download is written straight to the font's cache path, which is the same file
			// that CommonUtils.isCacheFileExists checks by font name.
			String fileName = FileUtils.getFontFilePath(MatrixApplication.instance.getApplicationContext(), fontName);
			File file = new File(fileName);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					// Returns null when the empty file cannot be created; what the HTTP library
					// then does is left to it.
					file = null;
				}
			}
			return file;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, File img) {
			// Uses the application singleton rather than the popup, so the new font is stored and
			// broadcast even if the popup is gone.
			MatrixApplication.instance.settings.setArticleFontFamily(fontName);
			Intent intent = new Intent();
			intent.setAction("com.hl.matrix.change.font.family");
			MatrixApplication.instance.sendBroadcast(intent);
			
			SelectFontFamily popup = fontWindow.get();
			if (popup != null) {
				popup.resetDownloadState();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable error, File img) {
			Toast.makeText(MatrixApplication.instance.getApplicationContext(), 
					R.string.download_failed, Toast.LENGTH_SHORT).show();
			// Deletes the partly written file so the cache check does not treat a failed download
			// as installed.
			if (img != null) {
				img.delete();
			}
			SelectFontFamily popup = fontWindow.get();
			if (popup != null) {
				popup.resetDownloadState();
			}
		}
		
		@Override
		public void onProgress(long writed, long total) {
			// The longs are cast to int before updateProgress, which does its arithmetic in int.
			super.onProgress(writed, total);
			SelectFontFamily popup = fontWindow.get();
			if (popup != null) {
				popup.updateProgress(fontName, (int) writed, (int) total);
			}
		}
	}

}
