/*
 * Passes the article popup's line-spacing slider value to the popup's action listener. Touch start
 * and touch stop are ignored.
 */
package com.hl.matrix.ui.widgets;

import android.widget.SeekBar;

class LineSpacingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ArticleMorePopupWindow popup;

    LineSpacingSeekBarListener(ArticleMorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded. Progress set from code never reaches the action listener.
        if (fromUser) {
            // progress is passed unscaled, so the listener receives the slider's own range. For
            // example, a max of 4 delivers values 0 through 4.
            popup.actionListener.onLineSpacingChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
