/*
 * Starts QQ authorization through ShareSDK. A QQ platform is built, its results are routed to the
 * activity's platform listener, and a request is issued. The authorizing progress note is then
 * shown while the result is pending.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.hl.matrix.R;

class QqLoginListener implements View.OnClickListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ShareSDK
        Platform qq = new QQ(activity.app.getApplicationContext());
        qq.SSOSetting(false);
        qq.setPlatformActionListener(activity.createPlatformListener());
        // Passing null asks for the authorized user's own profile; the outcome arrives through the
        // listener set above.
        qq.showUser(null);
        activity.showProgress(activity.app.getString(R.string.authorizing));
    }
}
