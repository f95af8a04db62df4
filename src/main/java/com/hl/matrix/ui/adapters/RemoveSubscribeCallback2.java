/*
 * Receives the result of an unsubscribe started from the site detail header and redraws that
 * listener's adapter only when onSwitch reports true; false leaves the list as it is.
 */
package com.hl.matrix.ui.adapters;

import com.hl.matrix.core.callback.SwitchCallback;

class RemoveSubscribeCallback2 implements SwitchCallback{

    final SubscribeClickListener parent;

    RemoveSubscribeCallback2(SubscribeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSwitch(boolean checked) {
        if (checked) {
            parent.adapter.notifyDataSetChanged();
        }
    }
}
