/*
 * Lets a tap on a view act on the select-all check box. It flips the box, then passes the box's
 * new state to the adapter's setAllChecked. The flip comes first so that the second line reads the
 * updated value.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {

    final OfflineDownloadActivity activity;

    final CheckBox box;

    CheckBoxToggleListener(OfflineDownloadActivity activity,CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.setChecked(!box.isChecked());
        activity.listAdapter.setAllChecked(box.isChecked());
    }
}
