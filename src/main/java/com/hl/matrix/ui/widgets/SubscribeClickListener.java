/*
 * Click handler for a site's subscribe button on the search page. It picks the action from the
 * button's current label. The add label opens the owner's subscribe dialog; the remove label finds
 * the subscription by site url and asks the subscribe client to unsubscribe, and SubscribeCallback
 * refreshes the button when the result is true.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.Subscribe;

import java.lang.ref.WeakReference;

class SubscribeClickListener implements View.OnClickListener
{
    final SearchPageController owner;
    final Site site;

    SubscribeClickListener(SearchPageController o, Site s)
    {
        owner = o;
        site = s;
    }

    @Override
    public void onClick(View v)
    {
        TextView button = (TextView) v;
        String text = button.getText().toString();

        // The action depends on the visible label text matching these localized strings; any other
        // label does nothing.
        if(text.equals(owner.context.getString(R.string.add_subscribe)))
        {
            owner.searchHolder.showSubscribeDialog(new WeakReference<>(owner.getActivity()), site);
        }
        else if(text.equals(owner.context.getString(R.string.remove_subscribe)))
        {
            Subscribe subscribe = owner.app.subscribeManager.findItemByUrl(site.url);
            // If no subscription is found for the url, there is nothing to remove and nothing is
            // sent.
            if(subscribe != null)
                owner.app.subscribeClient.unsubscribe(subscribe.site._id, new SubscribeCallback(this));
        }
    }
}
