/*
 * Receives the reply to a site info request. A good reply is parsed into activity.site, which is
 * tagged with category "site.page"; the site's articles are then requested from the current local
 * time, and the header is bound. A parse that returns null, or a failed request, sets the loading
 * text to the failed message.
 */
package com.hl.matrix.ui.activities;

import android.util.Log;

import com.hl.matrix.R;
import com.hl.matrix.util.TimeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SiteInfoResponseHandler2 extends AsyncHttpResponseHandler{
    final SiteActivity activity;

    SiteInfoResponseHandler2(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        //do nothing
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // A success reply with a null body changes nothing, so the loading text stays as it was.
        if(bytes!=null){
            String json = new String(bytes);
            activity.site = activity.app.siteParser.parseSite(json);
            if(activity.site != null){
                activity.site.category = "site.page";
                // The article request starts from the current local time formatted as ISO 8601, so
                // the first page begins with the newest articles. It goes out before bindSiteInfo
                // fills in the header.
                activity.loadSiteArticles(activity.site.url, true, TimeUtils.formatIso8601(TimeUtils.currentLocalTime()));
                activity.bindSiteInfo();
            }else{
                activity.loadingText.setText(R.string.loading_failed);
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        Log.e("getSiteInfo", "onFailure");
        activity.loadingText.setText(R.string.loading_failed);
    }
}
