/*
 * The subscribe button's current text chooses the action. The add-subscribe text opens the
 * subscribe dialog through pullState; the remove-subscribe text unsubscribes from the site by its
 * id, and UnsubscribeCallback rebinds the site info on success. Any other text does nothing.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;

import java.lang.ref.WeakReference;

class SubscribeClickListener implements View.OnClickListener{
    final SiteActivity activity;

    SubscribeClickListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView subText = (TextView)v;
        String subTextStr = subText.getText().toString();
        if(subTextStr.equals(activity.app.getString(R.string.add_subscribe))){
            // The activity is passed as a weak reference, so the dialog helper does not keep it in
            // memory.
            activity.pullState.showSubscribeDialog(new WeakReference<Activity>(activity), activity.site);
        }else if(subTextStr.equals(activity.app.getString(R.string.remove_subscribe))){
            // With no site loaded yet, no unsubscribe request is sent.
            if(activity.site != null){
                activity.app.subscribeClient.unsubscribe(activity.site._id, new UnsubscribeCallback(this));
            }
        }
    }
}
