/*
 * Opens a Weibo site's url through an ACTION_VIEW intent when its row is clicked. The new-task
 * flag is set because Android requires it when startActivity is called on a context that is not an
 * Activity, and this call goes through adapter.app.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hl.matrix.core.model.WeiboSiteDetail;

class WeiboOpenLinkListener implements View.OnClickListener {
    final WeiboSiteDetail detail;
    final SiteListAdapter adapter;

    WeiboOpenLinkListener(SiteListAdapter adapter,WeiboSiteDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }



    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(detail.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.app.startActivity(intent);
    }
}
