package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.util.CommonUtils;

/**
 * Records the installed version name, then starts WelcomeTask with the arguments false and true.
 */
class WelcomeStartClickListener implements View.OnClickListener {
    final WelcomeActivity.GuideAdapter host;

    WelcomeStartClickListener(WelcomeActivity.GuideAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.welcomeActivity.app.settings.setVersionName(CommonUtils.getAppVersionName(host.welcomeActivity.getApplicationContext()));
        // WelcomeTask is an inner class, so it is created through the welcome activity instance.
        WelcomeActivity.WelcomeTask welcomeTask = host.welcomeActivity.new WelcomeTask();
        welcomeTask.execute(false, true);
    }
}
