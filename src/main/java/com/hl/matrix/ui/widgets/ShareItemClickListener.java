/*
 * Connects a tap in the share popup to ShareController. It shares the controller's stored summary
 * to the tapped item's channel and then closes the popup; the position argument is not used.
 */
package com.hl.matrix.ui.widgets;

import com.hl.matrix.core.model.ShareItem;

class ShareItemClickListener implements SharePopupWindow.OnShareMenuClickListener {
    final ShareController shareController;
    final SharePopupWindow popupWindow;

    ShareItemClickListener(ShareController shareController, SharePopupWindow popupWindow) {
        this.shareController = shareController;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onMenuClick(ShareItem item, int position) {
        shareController.shareTo(item.channel, shareController.summary);
        popupWindow.dismiss();
    }
}
