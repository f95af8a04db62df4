package com.hl.matrix.ui.widgets;

import com.hl.matrix.core.model.ApiUrls;
import android.view.View;

class LiheiFontClickListener implements View.OnClickListener {
	final SelectFontFamily fontFamily;

	LiheiFontClickListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	public void onClick(View view) {
		// Ignored while a download runs. Otherwise it passes "lihei" with its URL and size string.
		if (!this.fontFamily.warnIfDownloading())
			this.fontFamily
					.applyFontOrDownload("lihei",
							ApiUrls.primaryUrl + "/app/fonts/HiraginoSansGB.ttf",
							"12.5MB");
	}
}
