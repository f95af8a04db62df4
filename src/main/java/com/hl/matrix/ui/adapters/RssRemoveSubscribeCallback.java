/*
 * Receives the result of an unsubscribe started from an RSS article row and redraws that
 * listener's adapter only when onSwitch reports true.
 */
package com.hl.matrix.ui.adapters;

import com.hl.matrix.core.callback.SwitchCallback;

class RssRemoveSubscribeCallback implements SwitchCallback{

    final RssSubscribeClickListener parent;

    RssRemoveSubscribeCallback(RssSubscribeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSwitch(boolean checked) {
        if (checked) {
            parent.adapter.notifyDataSetChanged();
        }
    }
}
