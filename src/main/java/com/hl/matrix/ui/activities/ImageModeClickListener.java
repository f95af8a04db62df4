/*
 * Opens a single-choice dialog of image modes with the current mode checked.
 * ImageModeChoiceListener handles the pick.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;

class ImageModeClickListener implements View.OnClickListener{
    final SettingsActivity activity;

    ImageModeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] items = activity.getResources().getStringArray(R.array.display_image_mode);
        int imageMode = activity.app.settings.getImageMode();
        // This reverses the choice listener's mapping: stored mode 0 checks index 0 and stored
        // mode 2 checks index 1. Any other stored value checks index 0.
        int mode = 0;
        if(imageMode == 0){
            mode = 0;
        }else if(imageMode == 2){
            mode = 1;
        }
        // The negative button has a null listener, so it only closes the dialog.
        AlertDialog dlg = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                .setTitle(R.string.select_image_mode)
                .setSingleChoiceItems(items, mode, new ImageModeChoiceListener(this))
                .setNegativeButton(R.string.cancel, null)//取消
                .create();
        // Tapping outside cancels the dialog and leaves the setting unchanged.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }
}
