package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.util.CommonUtils;

/**
 * Records the installed version name, then starts LaunchTask with the arguments false and true.
 */
class WelcomeStartClickListener implements View.OnClickListener {
    final WelcomeActivity.GuideAdapter host;

    WelcomeStartClickListener(WelcomeActivity.GuideAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.welcomeActivity.app.settings.setUsedVersionName(CommonUtils.getAppVersionName(host.welcomeActivity.getApplicationContext()));
        // LaunchTask is an inner class, so it is created through the welcome activity instance.
        WelcomeActivity.LaunchTask welcomeTask = host.welcomeActivity.new LaunchTask();
        welcomeTask.execute(false, true);
    }
}
