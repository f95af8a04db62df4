package com.hl.matrix.ui.widgets;

import android.view.View;

class DiyFontTwoSelectClickListener implements View.OnClickListener {
	final SelectFontFamily fontFamily;

	DiyFontTwoSelectClickListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	public void onClick(View view) {
		// Ignored while a download runs. The reset listener passes false instead.
		if (!this.fontFamily.warnIfDownloading())
			this.fontFamily.chooseCustomFont(true, "diyFontTwo");
	}
}
