/*
 * HTTP callback for a search request. On success it decodes the body, has the app's site parser
 * turn it into a Site list using the owner's searchType, and passes that list to showSites. On
 * failure it hands everything to the theme manager's onRequestFailure and writes a log entry.
 */
package com.hl.matrix.ui.widgets;

import android.util.Log;

import com.hl.matrix.core.model.Site;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

class SearchResponseHandler extends AsyncHttpResponseHandler
{
    final SearchPageController owner;

    SearchResponseHandler(SearchPageController o)
    {
        owner = o;
    }

    @Override
    public void onStart()
    {}

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        String response;
        // A null body leaves the page unchanged.
        if(responseBody != null)
        {
            // The bytes are decoded with the platform's default charset.
            response = new String(responseBody);
            List<Site> sites = owner.app.siteParser.parseSites(0, owner.searchType, response);
            owner.showSites(sites);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        owner.app.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
        Log.e("getSearch", "onFailure");
    }
}
