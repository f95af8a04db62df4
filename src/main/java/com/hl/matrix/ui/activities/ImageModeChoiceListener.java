/*
 * Handles a pick in the image mode dialog. It converts the dialog index to a stored image mode,
 * saves it and refreshes the label on the settings screen.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class ImageModeChoiceListener implements DialogInterface.OnClickListener {
    final ImageModeClickListener parent;

    ImageModeChoiceListener(ImageModeClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The stored values are not the dialog indexes: index 0 stores mode 0 and index 1 stores
        // mode 2. Picking the second entry therefore saves 2.
        int mode = 0;
        switch (which){
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 2;
                break;
        }
        parent.activity.app.settings.setImageMode(mode);
        parent.activity.refreshArticleImageModeText();
    }
}
