package com.hl.matrix.ui.widgets;

import com.hl.matrix.core.model.ApiUrls;
import android.view.View;

class YaheiFontClickListener implements View.OnClickListener {
	final SelectFontFamily fontFamily;

	YaheiFontClickListener(SelectFontFamily family) {
		this.fontFamily = family;
	}

	public void onClick(View view) {
		// Ignored while a download runs. Otherwise it passes "yahei" with its URL and size string.
		if (!this.fontFamily.warnIfDownloading())
			this.fontFamily
					.applyFontOrDownload(
							"yahei",
							ApiUrls.primaryUrl + "/app/fonts/MicrosoftYahei.ttf",
							"14.3MB");
	}
}
