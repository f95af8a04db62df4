/*
 * Refreshes the site list after a Weibo unsubscribe succeeds, so rows are rebound and their
 * subscribe buttons recomputed; a failed call leaves the list untouched.
 */
package com.hl.matrix.ui.adapters;

import com.hl.matrix.core.callback.SwitchCallback;

class WeiboSubscribeResultCallback implements SwitchCallback {
    final WeiboSubscribeClickListener owner;

    WeiboSubscribeResultCallback(WeiboSubscribeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitch(boolean success) {
        if(success){
            owner.adapter.notifyDataSetChanged();
        }
    }
}
