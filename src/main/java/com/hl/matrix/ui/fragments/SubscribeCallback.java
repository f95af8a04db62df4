/*
 * Result callback for an unsubscribe request: on success it moves the shared display state to the
 * next subscription, or to class type 0 when there is none, and redraws the fragment with it. A
 * false result changes nothing.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.core.callback.SwitchCallback;
import com.hl.matrix.core.model.Subscribe;

class SubscribeCallback implements SwitchCallback {
    final UnsubscribeClickListener listener;
    final Subscribe nextSubscribe;

    SubscribeCallback(UnsubscribeClickListener listener, Subscribe subscribe) {
        this.listener = listener;
        nextSubscribe = subscribe;
    }

    @Override
    public void onSwitch(boolean result) {
        if (result) {
            if (nextSubscribe != null) {
                listener.state.subscribeID = nextSubscribe._id;
            } else {
                listener.state.classType = 0;
            }
            listener.fragment.showDisplayState(listener.state);
        }
    }
}
