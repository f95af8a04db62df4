/*
 * Makes the sub-category screen's back control do the same as the system back key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class SubCategoryBackClickListener implements View.OnClickListener{
    final SubCategoryActivity activity;

    SubCategoryBackClickListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
