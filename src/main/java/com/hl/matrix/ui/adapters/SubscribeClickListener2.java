/*
 * Toggles a site subscription from its button. The label currently shown decides whether to open
 * the subscribe dialog or to unsubscribe by site id, and after a successful unsubscribe
 * SubscribeResultCallback refreshes the adapter.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Site;

import java.lang.ref.WeakReference;

class SubscribeClickListener2 implements View.OnClickListener  {
    final Site site;
    final Activity activity;
    final SiteListAdapter adapter;

    SubscribeClickListener2(SiteListAdapter adapter,Activity activity,Site site) {
        this.adapter = adapter;
        this.activity = activity;
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        TextView button = (TextView)v;
        String buttonText = button.getText().toString();
        // Depends on bindSiteView having set exactly add_subscribe or remove_subscribe as the
        // text; any other label makes the click do nothing.
        if(buttonText.equals(adapter.app.getString(R.string.add_subscribe))){
            adapter.subscriber.showSubscribeDialog(new WeakReference<Activity>(activity), site);
        }else if(buttonText.equals(adapter.app.getString(R.string.remove_subscribe))){
            adapter.app.subscribeClient.unsubscribe(site._id, new SubscribeResultCallback(this));
        }
    }
}
