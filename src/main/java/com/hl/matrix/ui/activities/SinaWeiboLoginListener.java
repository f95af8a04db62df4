/*
 * Starts Sina Weibo authorization through ShareSDK. The local named qq holds the Weibo platform.
 * Results go to the activity's platform listener, and the authorizing progress note is shown while
 * the request is pending.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.hl.matrix.R;

class SinaWeiboLoginListener implements View.OnClickListener {
    final LoginActivity activity;

    SinaWeiboLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ShareSDK
        Platform qq = new SinaWeibo(activity.app.getApplicationContext());
        qq.SSOSetting(false);
        qq.setPlatformActionListener(activity.createPlatformListener());
        // Passing null asks for the authorized user's own profile; the outcome arrives through the
        // listener set above.
        qq.showUser(null);
        activity.showProgress(activity.app.getString(R.string.authorizing));
    }
}
