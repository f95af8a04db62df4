/*
 * Handles a pick in the first-start app mode dialog. It stores the chosen mode and then refreshes
 * the mode text on the settings screen.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class FirstAppModeChoiceListener implements DialogInterface.OnClickListener {
    final FirstAppModeClickListener parent;

    FirstAppModeChoiceListener(FirstAppModeClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Index 0 gives mode 0 and index 1 gives mode 1; any other index leaves mode 0.
        int mode = 0;
        switch (which){
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
        }
        parent.activity.app.settings.setFirstStartAppMode(mode);
        // The refresh runs after the setting is saved, so the text shows the new mode.
        parent.activity.refreshFirstStartDisplayModeText();
    }
}
