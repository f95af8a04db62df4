package com.hl.matrix.ui.widgets;

import android.app.AlertDialog;
import android.content.Intent;

import com.hl.matrix.core.model.PreferenceEntry;
import com.hl.matrix.ui.adapters.FileListAdapter;
import com.hl.matrix.util.FileUtils;

import java.io.File;

class FontFileSelectListener implements FileListAdapter.OnFileActionListener {
    final SelectFontFamily fontFamily;
    final String fontName;
    final AlertDialog dialog;

    FontFileSelectListener(SelectFontFamily family, String fontName, AlertDialog dialog) {
        super();
        this.fontFamily = family;
        this.fontName = fontName;
        this.dialog = dialog;
    }

    @Override
	public boolean onCheckClick(PreferenceEntry entry) {
        // Check clicks are ignored and report false.
        return false;
    }

    @Override
	public boolean onItemClick(PreferenceEntry entry) {
        boolean value;
        // Only disabled entries act. An enabled entry returns false and leaves the dialog open.
        if(!entry.enabled) {
            String filePath = FileUtils.getFontFilePath(this.fontFamily.app.getApplicationContext(), this.fontName);
            // The file is copied to the font's path before settings point at it.
            FileUtils.copyFile(new File(entry.value), new File(filePath));
            // The stored display name is the file name without its extension, so "MyFont.ttf"
            // becomes "MyFont".
            this.fontFamily.app.settings.putDiyFont(this.fontName, entry.key.substring(0, entry.key.lastIndexOf(".")));
            this.fontFamily.app.settings.setArticleFontFamily(this.fontName);
            this.dialog.dismiss();
            Intent intent = new Intent();
            // Unlike the default-font selection, this broadcast sets is_reload to true.
            intent.putExtra("is_reload", true);
            intent.setAction("com.hl.matrix.change.font.family");
            this.fontFamily.app.sendBroadcast(intent);
            this.fontFamily.refreshFontStates();
            value = true;
        }
        else {
            value = false;
        }

        return value;
    }

    @Override
	public boolean onItemLongClick(PreferenceEntry entry) {
        return false;
    }
}
