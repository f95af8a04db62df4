package com.hl.matrix.ui.widgets;

import android.view.View;

class SiyuanFontClickListener implements View.OnClickListener {
	final SelectFontFamily fontFamily;

	SiyuanFontClickListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	public void onClick(View view) {
		// Ignored while a download runs. Otherwise it passes "siyuan" with its URL and size
		// string.
		if (!this.fontFamily.warnIfDownloading())
			this.fontFamily
					.applyFontOrDownload("siyuan",
							"http://cdn.example/app/fonts/SourceHanSans.ttf",
							"15.7MB");
	}
}
