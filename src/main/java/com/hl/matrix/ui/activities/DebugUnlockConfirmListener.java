/*
 * Applies the server address typed into the debug input. It adds an http prefix, stores the result
 * in ApiUrls.primaryUrl and in the app settings, and hides the input row. It then replaces each
 * API client held by the application object.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hl.matrix.api.ArticleApi;
import com.hl.matrix.api.FollowApi;
import com.hl.matrix.api.MessageApi;
import com.hl.matrix.api.SearchSocketClient;
import com.hl.matrix.api.SiteApi;
import com.hl.matrix.api.SnsAccountApi;
import com.hl.matrix.api.SubscribeClient;
import com.hl.matrix.api.UserApi;
import com.hl.matrix.core.model.ApiUrls;

class DebugUnlockConfirmListener implements View.OnClickListener {
    final DebugUnlockClickListener owner;
    final EditText text;
    final LinearLayout layout;

    DebugUnlockConfirmListener(DebugUnlockClickListener owner, EditText text, LinearLayout layout){
        this.owner = owner;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        ApiUrls.primaryUrl = String.format("http://%s", text.getText().toString());
        owner.activity.app.settings.setServerUrl(ApiUrls.primaryUrl);
        layout.setVisibility(View.GONE);
        // recreate the API clients so they pick up the new base URL
        owner.activity.app.themeManager = new UserApi();
        owner.activity.app.articleApi = new ArticleApi();
        owner.activity.app.subscribeClient = new SubscribeClient();
        owner.activity.app.followApi = new FollowApi();
        owner.activity.app.messageApi = new MessageApi();
        owner.activity.app.siteApi = new SiteApi();
        owner.activity.app.snsAccountApi = new SnsAccountApi();
        // The search socket client is built last, and unlike the other clients it takes the
        // application object itself.
        owner.activity.app.searchSocketClient = new SearchSocketClient(owner.activity.app);
    }
}
