/*
 * Toggles a Weibo site subscription from its button, choosing the action by the label
 * bindWeiboView put on it. Unsubscribing looks up the subscription by URL, removes it using the id
 * of the site stored in that subscription, and leaves WeiboSubscribeResultCallback to refresh the
 * adapter.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.WeiboSiteDetail;

import java.lang.ref.WeakReference;

class WeiboSubscribeClickListener implements View.OnClickListener {
    final WeiboSiteDetail detail;
    final Activity activity;
    final SiteListAdapter adapter;

    WeiboSubscribeClickListener(SiteListAdapter adapter,Activity activity,WeiboSiteDetail detail) {
        this.adapter = adapter;
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        TextView button = (TextView)v;
        String buttonText = button.getText().toString();

        if(buttonText.equals(adapter.app.getString(R.string.add_subscribe))){
            adapter.subscriber.showSubscribeDialog(new WeakReference<Activity>(activity), detail);
        }else if(buttonText.equals(adapter.app.getString(R.string.remove_subscribe))){
            // The lookup goes by URL because the shown detail's own _id need not be the id the
            // subscription is stored under.
            Subscribe subscribe = adapter.app.subscribeManager.findItemByUrl(detail.url);
            // When no stored subscription has this URL, the click has no effect.
            if(subscribe != null){
                adapter.app.subscribeClient.unsubscribe(subscribe.site._id, new WeiboSubscribeResultCallback(this));
            }

        }
    }
}
