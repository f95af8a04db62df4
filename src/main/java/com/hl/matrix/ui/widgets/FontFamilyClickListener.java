/*
 * Opens the font-family picker from the article popup. It lazily creates one SelectFontFamily and
 * keeps it on the popup. It shows the picker at the bottom of the current activity's window and
 * then closes the article popup.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.hl.matrix.R;

class FontFamilyClickListener implements View.OnClickListener {
    final ArticleMorePopupWindow popup;

    FontFamilyClickListener(ArticleMorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The picker is created once and reused. It is rebound to the current activity reference
        // on every click.
        if (popup.fontFamilyPicker == null) {
            // The picker is built with the application context, so the cached instance does not
            // hold the activity. The activity is supplied separately through activityRef.
            popup.fontFamilyPicker = new SelectFontFamily(popup.app.getApplicationContext());
        }
        popup.fontFamilyPicker.bindActivity(popup.activityRef);
        popup.fontFamilyPicker.setAnimationStyle(R.style.popwindow_anim_style);
        Activity activity = popup.activityRef.get();
        // If the activity is gone, nothing is shown and this popup stays open.
        if (activity != null) {
            // The picker is anchored to the activity's decor view at the bottom edge, with zero x
            // and y offsets.
            popup.fontFamilyPicker.showAt(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popup.dismiss();
        }
    }
}
