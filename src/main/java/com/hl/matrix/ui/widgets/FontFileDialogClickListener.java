package com.hl.matrix.ui.widgets;

import android.content.DialogInterface;

class FontFileDialogClickListener implements DialogInterface.OnClickListener {
    final SelectFontFamily fontFamily;
    final String fontName;
    final String fontPath;

    FontFileDialogClickListener(SelectFontFamily family, String fontName, String fontPath) {
        super();
        this.fontFamily = family;
        this.fontName = fontName;
        this.fontPath = fontPath;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, then the download of fontName starts from fontPath.
        dialog.dismiss();
        this.fontFamily.downloadFont(this.fontName, this.fontPath);
    }
}
