/*
 * Opens a single-choice dialog of first-start app modes with the stored mode checked.
 * FirstAppModeChoiceListener handles the pick.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;

class FirstAppModeClickListener implements View.OnClickListener{
    final SettingsActivity activity;

    FirstAppModeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] items = activity.getResources().getStringArray(R.array.first_start_app_mode);
        int appMode = activity.app.settings.getFirstStartAppMode();
        // A stored mode of 0 or 1 checks the entry at that index; any other stored value checks
        // entry 0.
        int mode = 0;
        if(appMode == 0){
            mode = 0;
        }else if(appMode == 1){
            mode = 1;
        }
        // The dialog is themed with MatrixApplication.displayMode. The negative button has a null
        // listener, so pressing it only closes the dialog and nothing is changed.
        AlertDialog dlg = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                .setTitle(R.string.select_first_app_mode)
                .setSingleChoiceItems(items, mode, new FirstAppModeChoiceListener(this))
                .setNegativeButton(R.string.cancel, null)//取消
                .create();
        // Tapping outside the dialog cancels it without saving anything.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }
}
