/*
 * Shows the about screen. It fills the version label with a localized prefix followed by the
 * package's versionName, puts a click listener on the logo image, and shows the title bar's back
 * area with the about title.
 */
package com.hl.matrix.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;

public class AboutActivity extends BaseActivity {
  int clickCount = 0;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about);

    TextView versionLabel = (TextView)findViewById(R.id.about_version);
    // If the package lookup throws NameNotFoundException, version stays empty and the label shows
    // blank text.
    String version = "";
    try {
      version = String.format("%s %s", getString(R.string.about_version), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    versionLabel.setText(version);

    ImageView icon = (ImageView)findViewById(R.id.logo_img);
    // The listener gets this activity, so it can reach its state, including clickCount.
    icon.setOnClickListener(new DebugUnlockClickListener(this));

    initTitleBar();
  }

  private void initTitleBar() {
    RelativeLayout leftLayout = (RelativeLayout)findViewById(R.id.left_layout);
    leftLayout.setVisibility(View.VISIBLE);
    leftLayout.setOnClickListener(new AboutBackListener(this));

    TextView title = (TextView)findViewById(R.id.title_text);
    title.setText(R.string.settings_about);
  }
}
