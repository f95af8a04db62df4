/*
 * Handler that delivers search results and errors to a SearchPageController on the looper this
 * handler is bound to. A message with what 1 carries a Site list under "sites_argument" for
 * showSites. A message with what 2 carries "error_text" and sets the search state to DONE; any
 * other code is ignored.
 */
package com.hl.matrix.ui.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hl.matrix.core.model.Site;

import java.util.ArrayList;

class MessageHandler extends Handler
{
    final SearchPageController owner;

    MessageHandler(SearchPageController o)
    {
        owner = o;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);

        switch (message.what)
        {
            // search result delivered as a parcelable site list
            case 1:
                Bundle data = message.getData();
                // getData() creates an empty Bundle when none was set, so a message sent without
                // data reaches showSites with a null list.
                if (data != null)
                {
                    ArrayList<Site> sites = data.getParcelableArrayList("sites_argument");
                    owner.showSites(sites);
                }
                break;
            // search failed with an error text
            case 2:
                data = message.getData();
                if (data != null)
                {
                    String errorMsg = data.getString("error_text");
                    // The state moves to DONE even when the key is missing; in that case errorMsg
                    // is null.
                    owner.updateSearchState(SearchPageController.SearchState.DONE, 0, errorMsg);
                }
                break;
        }
    }
}
