/*
 * Resets the article font to the system default. It saves the setting, broadcasts a font-family
 * change so that receivers can re-render, and then refreshes the picker's per-font states.
 */
package com.hl.matrix.ui.widgets;

import android.content.Intent;
import android.view.View;

class DefaultFontClickListener implements View.OnClickListener {
    final SelectFontFamily fontFamily;

    DefaultFontClickListener(SelectFontFamily family) {
        super();
        this.fontFamily = family;
    }

    @Override
	public void onClick(View view) {
        // Ignored while a font download runs. This broadcast carries no is_reload extra.
        if(!this.fontFamily.warnIfDownloading()) {
            this.fontFamily.app.settings.setArticleFontFamily("systemNormal");
            Intent intent = new Intent();

            intent.setAction("com.hl.matrix.change.font.family");
            this.fontFamily.app.sendBroadcast(intent);
            // This runs last so that the picker shows the setting that was just saved.
            this.fontFamily.refreshFontStates();
        }
    }
}
