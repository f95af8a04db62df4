/*
 * Opens a news summary's url in whatever app handles ACTION_VIEW for it when the row is clicked.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hl.matrix.core.model.NewsSummary;

class OpenNewsLinkListener implements View.OnClickListener {
    final NewsSummary summary;
    final RssArticleAdapter owner;

    OpenNewsLinkListener(RssArticleAdapter owner, NewsSummary summary) {
        this.owner = owner;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(summary.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Android requires this flag whenever startActivity is called on a context that is not an
        // Activity, and the call here goes through app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.app.startActivity(intent);
    }
}
