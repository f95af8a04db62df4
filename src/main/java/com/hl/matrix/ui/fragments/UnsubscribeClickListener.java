/*
 * Dialog button handler that unsubscribes from the subscription named by the shared display state.
 * It looks up that subscription and the one after it before the request, so SubscribeCallback can
 * move the display to the next one once the unsubscribe succeeds.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;

class UnsubscribeClickListener implements DialogInterface.OnClickListener {
    final MyArticleFragment fragment;
    final UIDefine.DisplayState state;

    UnsubscribeClickListener(MyArticleFragment fragment, UIDefine.DisplayState state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Subscribe subItem = fragment.app.subscribeManager.findItemById(state.subscribeID);
        Subscribe nextSub = fragment.app.subscribeManager.findNextItem(state.subscribeID);
        // If the id is not found, no request is sent; the dialog is already closed.
        if (subItem != null) {
            fragment.app.subscribeClient.unsubscribe(subItem.site._id, new SubscribeCallback(this, nextSub));
        }
    }
}
