/*
 * Label-driven toggle for the site detail header button. The add label opens the subscribe dialog
 * for the adapter's site using activity2; the remove label unsubscribes site._id and redraws
 * through RemoveSubscribeCallback2. It relies on SiteDetailAdapter.getView having set one of these
 * two labels.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;

import java.lang.ref.WeakReference;

class SubscribeClickListener implements View.OnClickListener {

    final SiteDetailAdapter adapter;

    SubscribeClickListener(SiteDetailAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onClick(View v) {
        String title = ((TextView)v).getText().toString();
        if (title.equals(this.adapter.app.getString(R.string.add_subscribe))) {
            adapter.subscriber.showSubscribeDialog(
                    new WeakReference<Activity>(this.adapter.activity2), this.adapter.site);
        } else if (title.equals(this.adapter.app.getString(R.string.remove_subscribe))) {
            this.adapter.app.subscribeClient.unsubscribe(this.adapter.site._id, new RemoveSubscribeCallback2(this));
        }
    }
}
