package com.hl.matrix.ui.widgets;

import com.hl.matrix.core.model.ApiUrls;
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
							ApiUrls.primaryUrl + "/app/fonts/SourceHanSans.ttf",
							"15.7MB");
	}
}
