/*
 * Handles a pick in the list display mode dialog. It saves the picked index as the display mode
 * and shows that item's title in the settings screen's display mode label.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class DisplayModeClickListener implements DialogInterface.OnClickListener{
    final ListModeClickListener parent;
    final String[] items;

    DisplayModeClickListener(ListModeClickListener listener, String[] items) {
        this.parent = listener;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Indexes 0, 1 and 2 are stored unchanged as modes 0, 1 and 2; any other index keeps the
        // default mode 1.
        int mode = 1;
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
        }
        parent.activity.app.settings.setListDisplayMode(mode);
        // The label is taken from items at the same index, so it matches the entry the user
        // picked.
        String modeTitle = items[which];
        parent.activity.listDisplayModeText.setText(modeTitle);
    }
}
