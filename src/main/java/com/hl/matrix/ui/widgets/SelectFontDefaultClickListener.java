package com.hl.matrix.ui.widgets;

import android.content.Intent;
import android.view.View;

class SelectFontDefaultClickListener implements View.OnClickListener {
    final SelectFontFamily fontFamily;

    SelectFontDefaultClickListener(SelectFontFamily family) {
        super();
        this.fontFamily = family;
    }

    @Override
	public void onClick(View view) {
        // Ignored while a font download runs. This broadcast carries no is_reload extra.
        if(!this.fontFamily.warnIfDownloading()) {
            this.fontFamily.app.settings.setFontFamilyName("systemNormal");
            Intent intent = new Intent();

            intent.setAction("com.hl.matrix.change.font.family");
            this.fontFamily.app.sendBroadcast(intent);
            this.fontFamily.refreshFontStates();
        }
    }
}
