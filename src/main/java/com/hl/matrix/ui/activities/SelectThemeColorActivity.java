/*
 * Lets the user pick one of six color themes. Each theme view has a checkmark view, and exactly
 * one checkmark shows the app's current theme. Each theme view's click listener calls
 * `changeTheme` with its style. `changeTheme` stores the new theme through the application,
 * refreshes the checkmarks and broadcasts `com.hl.matrix.change.theme` so other screens can
 * restyle.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;

public class SelectThemeColorActivity extends BaseActivity {

    /* 蓝色主题 */
    private View blueTheme;
    /**
     * Each `*Checked` view is the checkmark shown over its theme swatch, and `updateThemeChecks`
     * toggles it.
     */
    private View blueThemeChecked;

    /* 红色主题 */
    private View redTheme;
    private View redThemeChecked;

    /* 绿色主题 */
    private View greenTheme;
    private View greenThemeChecked;

    /* 黄色主题 */
    private View yellowTheme;
    private View yellowThemeChecked;

    /* 黑色主题 */
    private View blackTheme;
    private View blackThemeChecked;

    /* 粉色主题 */
    private View pinkTheme;
    private View pinkThemeChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);

        initTitleBar();
        initThemeViews();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void initTitleBar() {
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        backLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new ThemeColorBackClickListener(this));

        // 显示当前标题
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.select_theme);
    }

    private void initThemeViews() {

        blueTheme = findViewById(R.id.blue_theme);
        blueThemeChecked = findViewById(R.id.blue_theme_checked);
        // The blue swatch uses `DaylightThemeClickListener`, which links blue with the default
        // theme that `updateThemeChecks` falls back to.
        blueTheme.setOnClickListener(new DaylightThemeClickListener(this));

        redTheme = findViewById(R.id.red_theme);
        redThemeChecked = findViewById(R.id.red_theme_checked);
        redTheme.setOnClickListener(new RedThemeClickListener(this));

        greenTheme = findViewById(R.id.green_theme);
        greenThemeChecked = findViewById(R.id.green_theme_checked);
        greenTheme.setOnClickListener(new GreenThemeClickListener(this));

        pinkTheme = findViewById(R.id.pink_theme);
        pinkThemeChecked = findViewById(R.id.pink_theme_checked);
        pinkTheme.setOnClickListener(new PinkThemeClickListener(this));

        yellowTheme = findViewById(R.id.yellow_theme);
        yellowThemeChecked = findViewById(R.id.yellow_theme_checked);
        yellowTheme.setOnClickListener(new YellowThemeClickListener(this));

        blackTheme = findViewById(R.id.black_theme);
        blackThemeChecked = findViewById(R.id.black_theme_checked);
        blackTheme.setOnClickListener(new BlackThemeClickListener(this));

        // Runs after all six checkmark fields are assigned, because it touches every one of them.
        updateThemeChecks();
    }

    private void updateThemeChecks() {

        // All checkmarks are hidden first, so that after a change only the new theme's checkmark
        // stays visible.
        blueThemeChecked.setVisibility(View.GONE);
        redThemeChecked.setVisibility(View.GONE);
        greenThemeChecked.setVisibility(View.GONE);
        pinkThemeChecked.setVisibility(View.GONE);
        yellowThemeChecked.setVisibility(View.GONE);
        blackThemeChecked.setVisibility(View.GONE);

        // Any theme not matched here, including the default one, shows the blue checkmark.
        if (app.getCurrentTheme() == R.style.RedThemeForCustomTitle) {
            redThemeChecked.setVisibility(View.VISIBLE);
        } else if (app.getCurrentTheme() == R.style.GreenThemeForCustomTitle) {
            greenThemeChecked.setVisibility(View.VISIBLE);
        } else if (app.getCurrentTheme() == R.style.YellowThemeForCustomTitle) {
            yellowThemeChecked.setVisibility(View.VISIBLE);
        } else if (app.getCurrentTheme() == R.style.BlackThemeForCustomTitle) {
            blackThemeChecked.setVisibility(View.VISIBLE);
        } else if (app.getCurrentTheme() == R.style.PinkThemeForCustomTitle) {
            pinkThemeChecked.setVisibility(View.VISIBLE);
        } else {
            blueThemeChecked.setVisibility(View.VISIBLE);
        }
    }

    final void changeTheme(int styleId){

        // Picking the theme already in use does nothing, so it causes no restyle and sends no
        // broadcast.
        if (app.getCurrentTheme() != styleId) {

            app.setTheme2(styleId);
            updateThemeChecks();

            // The broadcast is sent after the theme is stored, so receivers that read the current
            // theme see the new value.
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.change.theme");
            sendBroadcast(intent);
        }
    }

}
