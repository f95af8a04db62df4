/*
 * Per-tab click listener that passes the fixed position it was built with to the strip's
 * itemClickListener through onItemClick2, and does nothing while that listener is null.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

class CategoryTabClickListener implements View.OnClickListener {
    final CategoryTabStrip tabStrip;
    final int position;

    CategoryTabClickListener(CategoryTabStrip tabStrip, int position) {
        this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (tabStrip.itemClickListener != null) {
            tabStrip.itemClickListener.onItemClick2(this.position);
        }
    }
}
