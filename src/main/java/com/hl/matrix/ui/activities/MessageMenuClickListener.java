/*
 * Shows the activity's more menu as a drop-down below the anchor view. The menu is shifted right
 * by the anchor's full width, so its left edge lines up with the anchor's right edge.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;

class MessageMenuClickListener implements View.OnClickListener {

    final MyMessageActivity activity;

    final RelativeLayout anchorView;

    MessageMenuClickListener(MyMessageActivity activity, RelativeLayout anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        activity.moreMenu.showAsDropDown(anchorView, anchorView.getWidth(), 0);
    }
}
