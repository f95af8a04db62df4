/*
 * Lists a directory's subdirectories and the files whose lowercased extension equals extName,
 * sorted by FileEntryComparator, with a ".." parent entry unless the path is rootPath. Each load
 * builds a new adapter and clears the selection. Clicks go to the optional external listener
 * first; only when it is absent or returns false does the view open directories or update its own
 * selection.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.hl.matrix.modules.colorUi.widget.ColorListView;
import com.hl.matrix.core.model.PreferenceEntry;
import com.hl.matrix.ui.adapters.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 文件列表展示
 */
public class FileSelectListView extends ColorListView implements
		FileListAdapter.OnFileActionListener {
	private List<PreferenceEntry> fileList;
	private String rootPath = "";
	private FileListAdapter adapter;
	private Activity parentActivity;

	/**
	 * Entries whose dismissed flag is set, i.e. checked; while this is non-empty, a click toggles
	 * an item instead of opening it.
	 */
	private List<PreferenceEntry> selectedItems = new ArrayList<PreferenceEntry>();

	private String extName = "";

	public FileSelectListView(Context context) {
		super(context);
		fileList = null;
	}

	public FileSelectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FileSelectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private FileListAdapter.OnFileActionListener itemChangeListener;

	/**
	 * The extension is given without the dot and compared against the lowercased file extension,
	 * so it must be lowercase to match.
	 */
	public void setExtName(String extName) {
		this.extName = extName;
	}

	public void setParentActivity(Activity parent) {
		parentActivity = parent;
	}

	/**
	 * 设置点击事件的响应回调设置
	 */
	public void setOnItemChanageListen(
			FileListAdapter.OnFileActionListener listen) {
		itemChangeListener = listen;
	}

	/**
	 * 设置根目录
	 */
	public void setRootPath(String path) {
		rootPath = path;
	}

	/**
	 * 加载指定目录
	 */
	public void loadDirectory(String path) {
		// A TreeSet both sorts and drops any entry the comparator ranks equal to one already
		// added.
		Set<PreferenceEntry> entrys = new TreeSet<PreferenceEntry>(
				new FileEntryComparator(this));
		File currentFile = new File(path);
		// listFiles returns null when the path is not a readable directory, leaving only the
		// parent entry.
		File[] files = currentFile.listFiles();
		if (files != null) {
			for (File childFile : files) {
				PreferenceEntry entry = new PreferenceEntry();
				entry.value = childFile.getPath();
				entry.key = childFile.getName();
				entry.endTime = childFile.lastModified();
				entry.startTime = childFile.length();
				entry.enabled = childFile.isDirectory();
				if (entry.enabled) {
					entrys.add(entry);
				} else {
					// Files without a dot are skipped; for "Notes.TXT" the extension taken is
					// "txt".
					int idx = entry.key.lastIndexOf(".");
					if (idx >= 0) {
						String ext = entry.key.substring(idx + 1)
								.toLowerCase();
						if (ext.equals(extName)) {
							entrys.add(entry);
						}
					}

				}
			}
		}

		fileList = new ArrayList<PreferenceEntry>(entrys);

		// Plain string comparison, so "/sdcard/" and "/sdcard" count as different paths.
		if (!path.equals(rootPath)) {
			PreferenceEntry entryParent = new PreferenceEntry();
			entryParent.key = "..";
			entryParent.value = currentFile.getParent();
			fileList.add(0, entryParent);
		}

		// parentActivity must be set before loading, since the adapter is built with it.
		adapter = new FileListAdapter(parentActivity, fileList);

		setAdapter(adapter);
		selectedItems.clear();
		adapter.setActionListener(this);

	}

	@Override
	public boolean onItemClick(PreferenceEntry entry) {
		// 如果有回调的处理，先执行
		if (itemChangeListener == null || !itemChangeListener.onItemClick(entry)) {
			if (selectedItems.isEmpty()) {
				// 是目录则进入该目录
				if (entry.enabled) {
					loadDirectory(entry.value);
				}
			} else {
				// With a selection active, a click flips the entry's check state and records it
				// through onCheckClick, which asks the external listener again.
				entry.dismissed = !entry.dismissed;
				onCheckClick(entry);
			}
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public boolean onItemLongClick(PreferenceEntry entry) {
		if (itemChangeListener != null) {
			itemChangeListener.onItemLongClick(entry);
		}
		return true;
	}

	/**
	 * 处理选中操作
	 */
	@Override
	public boolean onCheckClick(PreferenceEntry entry) {
		if (itemChangeListener == null || !itemChangeListener.onCheckClick(entry)) {
			if (entry.dismissed) {
				selectedItems.add(entry);
			} else {
				selectedItems.remove(entry);
			}
		}
		return true;
	}
}
