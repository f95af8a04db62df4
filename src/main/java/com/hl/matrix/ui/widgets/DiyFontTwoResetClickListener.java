package com.hl.matrix.ui.widgets;

import android.view.View;

class DiyFontTwoResetClickListener implements View.OnClickListener {
	final SelectFontFamily fontFamily;

	DiyFontTwoResetClickListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	public void onClick(View view) {
		// Ignored while a download runs. The select listener passes true instead.
		if (!this.fontFamily.warnIfDownloading())
			this.fontFamily.chooseCustomFont(false, "diyFontTwo");
	}
}
