/*
 * Acts on the RSS subscribe button by reading its current label. The add label opens the subscribe
 * dialog for the adapter's siteDetail, and the remove label unsubscribes that site's id, redrawing
 * through RssRemoveSubscribeCallback. The clicked view must be a TextView whose text was set by
 * RssArticleAdapter.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;

import java.lang.ref.WeakReference;

class RssSubscribeClickListener implements View.OnClickListener {

    final RssArticleAdapter adapter;
    final Activity activity;

    RssSubscribeClickListener(RssArticleAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String title = ((TextView)v).getText().toString();
        if (title.equals(this.adapter.app.getString(R.string.add_subscribe))) {
            this.adapter.subscriber.showSubscribeDialog(
                    new WeakReference<Activity>(this.activity), this.adapter.siteDetail);
        } else if (title.equals(this.adapter.app.getString(R.string.remove_subscribe))) {
            this.adapter.app.subscribeClient.unsubscribe(this.adapter.siteDetail._id, new RssRemoveSubscribeCallback(this));
        }
    }
}
