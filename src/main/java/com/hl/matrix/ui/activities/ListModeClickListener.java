/*
 * Builds the dialog anew on every click, so the preselected row follows the mode stored at that
 * moment. DisplayModeClickListener handles the row the user picks.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;

/**
 * Opens the article list display mode chooser with the stored mode preselected.
 */
class ListModeClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ListModeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Row labels come from R.array.list_display_mode, so the array order has to match the mode
        // numbers.
        String[] items = activity.getResources().getStringArray(R.array.list_display_mode);
        int mode = activity.app.settings.getListDisplayMode();
        // Modes 0 to 2 are the row indexes. Anything else preselects row 1, the fallback
        // DisplayModeClickListener stores.
        if (mode < 0 || mode > 2) {
            mode = 1;
        }
        // The dialog uses MatrixApplication.displayMode as its theme. Cancel has no listener, so
        // it only closes the dialog.
        AlertDialog dlg = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                .setTitle(R.string.select_list_display_mode)
                .setSingleChoiceItems(items, mode, new DisplayModeClickListener(this, items))
                .setNegativeButton(R.string.cancel, null)
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }
}
