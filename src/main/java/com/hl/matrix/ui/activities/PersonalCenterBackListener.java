/*
 * Leaves the personal center screen as if Back had been pressed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class PersonalCenterBackListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    PersonalCenterBackListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
