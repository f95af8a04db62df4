package com.hl.matrix.ui.activities;

import com.hl.matrix.core.callback.SwitchCallback;

/**
 * Rebinds the site info after a successful unsubscribe so the screen shows the change; after a
 * failure the screen is left as it was.
 */
class UnsubscribeCallback implements SwitchCallback{
    final SubscribeClickListener parent;

    UnsubscribeCallback(SubscribeClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSwitch(boolean success) {
        if(success){
            parent.activity.bindSiteInfo();
        }
    }
}
