/*
 * Callback for an unsubscribe request: when the switch reports true, it refreshes the subscribe
 * button for the listener's site through its owner; false does nothing.
 */
package com.hl.matrix.ui.widgets;

import com.hl.matrix.core.callback.SwitchCallback;

class SubscribeCallback implements SwitchCallback
{
    final SubscribeClickListener clickListener;

    SubscribeCallback(SubscribeClickListener clk)
    {
        clickListener = clk;
    }

    @Override
    public void onSwitch(boolean switchState)
    {
        if(switchState)
            clickListener.owner.updateSubscribeButton(clickListener.site);
    }
}
