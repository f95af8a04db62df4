/*
 * Refreshes the app's current site from a site-info reply. The body is parsed and keeps the
 * category of the site already held. It then replaces the current site, MainTabActivity handles
 * the shared site and the pending-request flag is cleared. Failures are only logged.
 */
package com.hl.matrix.ui.activities;

import android.util.Log;

import com.hl.matrix.core.model.Site;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SiteInfoResponseHandler extends AsyncHttpResponseHandler {
    final MainTabActivity activity;

    SiteInfoResponseHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody == null) {
            return;
        }
        String response = new String(responseBody);
        Site site = activity.app.siteParser.parseSite(response);
        // The category comes from the previous site, so it has to be copied before setSite
        // replaces that site.
        site.category = activity.app.getSite().category;
        // 更新当前站点
        activity.app.setSite(site);
        activity.handleSharedSite(false);
        // This flag stays true when the body is null or the request fails.
        activity.siteRequested = false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        Log.e("getSiteInfo", "onFailure");
    }
}
