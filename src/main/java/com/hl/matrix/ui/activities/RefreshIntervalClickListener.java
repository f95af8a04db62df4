/*
 * Opens a single-choice dialog of widget refresh intervals with the stored interval checked.
 * RefreshIntervalChoiceListener handles the pick.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;

class RefreshIntervalClickListener implements View.OnClickListener{
    final SettingsActivity activity;

    RefreshIntervalClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] items = activity.getResources().getStringArray(R.array.widget_refresh_interval);
        int interval = activity.app.settings.getWidgetRefreshInterval();
        // Stored codes 0 to 4 check the entry at the same index; any other stored value checks
        // entry 2, which matches the choice listener's default.
        int mode = 2;
        if(interval == 0){
            mode = 0;
        }else if(interval == 1){
            mode = 1;
        }else if(interval == 2){
            mode = 2;
        } else if(interval == 3){
            mode = 3;
        } else if(interval == 4){
            mode = 4;
        }
        // The negative button has a null listener, so it closes the dialog without changing the
        // interval.
        AlertDialog dlg = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                .setTitle(R.string.select_widget_refresh_interval)
                .setSingleChoiceItems(items, mode, new RefreshIntervalChoiceListener(this))
                .setNegativeButton(R.string.cancel, null)//取消
                .create();
        // Tapping outside the dialog cancels it and leaves the stored interval untouched.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }
}
