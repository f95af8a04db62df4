/*
 * Dialog button handler that first closes the dialog, then switches MainTabActivity to the
 * discovery tab, passing 0 as selectTab's second argument.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

import com.hl.matrix.R;

class DiscoveryTabDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    DiscoveryTabDialogListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.selectTab(R.id.discovery_tab, 0);
    }

}
