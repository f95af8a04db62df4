/*
 * Builds the settings screen and connects each row to its listener. The four choice rows show
 * their current value as a label, found by mapping a stored setting from app.settings to a row of
 * a string array. onCreate calls all four refresh methods once, after every label field has been
 * found. The two toggles and the navigation rows are set up in between, and the navigation rows
 * share SettingsItemClickListener with the back area.
 */
package com.hl.matrix.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.ToggleButton;

/**
 * App settings: list and image display modes, the first screen at start, the widget refresh
 * interval, tab bar auto hide and sound, plus the theme colour, Kindle push and about screens.
 */
public class SettingsActivity extends BaseActivity {

    TextView listDisplayModeText;
    private TextView articleImageModeText;
    private TextView firstStartDisplayModeText;
    private TextView widgetRefreshIntervalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new SettingsItemClickListener(this, null));
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.settings_text);

        listDisplayModeText = (TextView) findViewById(R.id.list_display_mode_text);
        findViewById(R.id.list_display_mode_layout).setOnClickListener(new ListModeClickListener(this));
        articleImageModeText = (TextView) findViewById(R.id.image_mode_text);
        findViewById(R.id.image_mode_layout).setOnClickListener(new ImageModeClickListener(this));
        firstStartDisplayModeText = (TextView) findViewById(R.id.first_start_mode_text);
        findViewById(R.id.first_start_mode_layout).setOnClickListener(new FirstAppModeClickListener(this));
        widgetRefreshIntervalText = (TextView) findViewById(R.id.widget_refresh_interval_text);
        findViewById(R.id.widget_refresh_interval_layout).setOnClickListener(new RefreshIntervalClickListener(this));

        ToggleButton tabAutoHideToggle = (ToggleButton) findViewById(R.id.switch_tab_auto_hide);
        // Each toggle gets its stored state before its listener is attached, so this first
        // setChecked cannot reach ChangeSettingToggleListener or SettingToggleListener.
        tabAutoHideToggle.setChecked(app.settings.isTabAutoHide(), false);
        tabAutoHideToggle.setOnCheckedChangeListen(new ChangeSettingToggleListener(this));
        ToggleButton playSoundToggle = (ToggleButton) findViewById(R.id.switch_play_sound);
        playSoundToggle.setChecked(app.settings.isPlaySound(), false);
        playSoundToggle.setOnCheckedChangeListen(new SettingToggleListener(this));

        findViewById(R.id.select_theme_layout).setOnClickListener(new SettingsItemClickListener(this, SelectThemeColorActivity.class));
        findViewById(R.id.kindle_push_layout).setOnClickListener(new SettingsItemClickListener(this, KindlePushSettingActivity.class));
        findViewById(R.id.about_layout).setOnClickListener(new SettingsItemClickListener(this, AboutActivity.class));

        // Labels are filled last, once every TextView field has been assigned; calling a refresh
        // method earlier would work on a null field.
        refreshListDisplayModeText();
        refreshArticleImageModeText();
        refreshFirstStartDisplayModeText();
        refreshWidgetRefreshIntervalText();
    }

    /**
     * Modes 0 to 2 (large image, small image, no image) are the row indexes; anything else shows
     * row 1, the adapter's default.
     */
    private void refreshListDisplayModeText() {
        int mode = app.settings.getListDisplayMode();
        String[] items = getResources().getStringArray(R.array.list_display_mode);
        // For example, a stored 2 shows items[2] and a stored 7 shows items[1]. The range check
        // also keeps a bad value from indexing outside the array.
        listDisplayModeText.setText(items[mode >= 0 && mode <= 2 ? mode : 1]);
    }

    /**
     * Stored mode 2 is row 1 of display_image_mode; any other mode shows row 0, as in
     * ImageModeClickListener.
     */
    final void refreshArticleImageModeText() {
        String[] items = getResources().getStringArray(R.array.display_image_mode);
        // Modes 0 and 1 both land on items[0], so this label only ever has two states.
        articleImageModeText.setText(items[app.settings.getImageMode() == 2 ? 1 : 0]);
    }

    /**
     * Only a stored 1 selects items[1]; 0 and every other value show items[0], so only the first
     * two rows of first_start_app_mode are ever shown.
     */
    final void refreshFirstStartDisplayModeText() {
        String[] items = getResources().getStringArray(R.array.first_start_app_mode);
        firstStartDisplayModeText.setText(items[app.settings.getFirstStartAppMode() == 1 ? 1 : 0]);
    }

    /**
     * Intervals 0 to 4 are the row indexes; anything else shows row 2, the stored default.
     */
    final void refreshWidgetRefreshIntervalText() {
        int interval = app.settings.getWidgetRefreshInterval();
        String[] items = getResources().getStringArray(R.array.widget_refresh_interval);
        // For example, interval 4 shows items[4] and interval 9 shows items[2]. The array needs at
        // least five rows to cover 0 to 4.
        widgetRefreshIntervalText.setText(items[interval >= 0 && interval <= 4 ? interval : 2]);
    }
}
