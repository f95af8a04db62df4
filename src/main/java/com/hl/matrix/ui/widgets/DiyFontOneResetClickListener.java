package com.hl.matrix.ui.widgets;

import android.view.View;

class DiyFontOneResetClickListener implements View.OnClickListener {
	final SelectFontFamily fontFamily;

	DiyFontOneResetClickListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	public void onClick(View view) {
		// Ignored while a download runs. The select listener passes true instead.
		if (!this.fontFamily.warnIfDownloading())
			this.fontFamily.chooseCustomFont(false, "diyFontOne");
	}
}
