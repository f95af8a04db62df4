/*
 * After an unsubscribe succeeds, tells the owning listener's adapter to rebind its rows so each
 * subscribe button's label and colors are worked out again; a failure changes nothing.
 */
package com.hl.matrix.ui.adapters;

import com.hl.matrix.core.callback.SwitchCallback;

class SubscribeResultCallback implements SwitchCallback{
    final SubscribeClickListener2 owner;

    SubscribeResultCallback(SubscribeClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSwitch(boolean success) {
        if(success){
            owner.adapter.notifyDataSetChanged();
        }
    }
}
