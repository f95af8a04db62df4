/*
 * Handles a pick in the widget refresh interval dialog. It saves the chosen interval code and
 * refreshes the interval text on the settings screen.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class RefreshIntervalChoiceListener implements DialogInterface.OnClickListener {
    final RefreshIntervalClickListener parent;

    RefreshIntervalChoiceListener(RefreshIntervalClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Indexes 0 to 4 are stored unchanged as codes 0 to 4; any other index keeps the default
        // code 2.
        int mode = 2;
        switch (which){
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            case 3:
                mode = 3;
                break;
            case 4:
                mode = 4;
                break;
        }
        parent.activity.app.settings.setWidgetRefreshInterval(mode);
        // The text is refreshed only after the new code is saved.
        parent.activity.refreshWidgetRefreshIntervalText();
    }
}
