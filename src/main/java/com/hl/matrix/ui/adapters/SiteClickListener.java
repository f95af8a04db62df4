/*
 * Opens a subscription's site through the adapter's listener when its row is tapped.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Subscribe;

class SiteClickListener implements View.OnClickListener {
    final SubscribeListAdapter adapter;
    final Subscribe subscribe;

    SiteClickListener(SubscribeListAdapter adapter, Subscribe subscribe) {
        this.adapter = adapter;
        this.subscribe = subscribe;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // An invalid or disabled site only adds a warning message; onSiteClicked still runs
            // for it, and nothing happens at all when no listener is set.
            if (!subscribe.site.status.equals("invalid") && !subscribe.site.status.equals("disabled")) {
            } else {
                Toast.makeText(adapter.app.getApplicationContext(), R.string.site_disable, Toast.LENGTH_SHORT).show();
            }
            adapter.listener.onSiteClicked(subscribe._id);
        }
    }
}
