/*
 * A full-screen popup menu for the article screen with rows for open-in-browser, copy source link,
 * font family, font size, line spacing, full screen and night mode. setup(Activity) must run once
 * after construction: it inflates the layout, seeds both seek bars from the application settings
 * and gives each row a listener object that holds this window. showAt then relabels the
 * night-mode, full-screen and font-family rows from the current theme and settings before showing,
 * so the labels match state changed since the last showing. The MoreMenuListener set through
 * setActionListener is the callback interface for the menu's actions.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ShareItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ArticleMorePopupWindow
 * 文章显示界面的更多点击弹出框.
 */
public class ArticleMorePopupWindow extends PopupWindow {

    private View rootView;
    MatrixApplication app;
    /**
     * A WeakReference lets the activity be collected even while this popup object is still
     * reachable.
     */
    WeakReference<Activity> activityRef;

    private LayoutInflater inflater;
    private List<ShareItem> items = new ArrayList<>();

    private TextView selectFontTitle;
    private IconFontTextView fullScreenIcon;
    private TextView fullScreenText;
    private IconFontTextView nightModeIcon;
    private TextView nightModeTitle;

    MoreMenuListener actionListener;
    SelectFontFamily fontFamilyPicker;

    LinearLayout bodyLayout;

    public ArticleMorePopupWindow(Context context) {
        super(context);
    }

    /**
     * Must be called before showAt, because the refresh methods dereference app and the view
     * fields assigned here and would throw NullPointerException otherwise.
     */
    public void setup(Activity activity) {
        activityRef = new WeakReference<>(activity);
        app = (MatrixApplication) activity.getApplication();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the window itself becomes the container through
        // setContentView below.
        rootView = inflater.inflate(R.layout.article_more_layout, null);

        bodyLayout = (LinearLayout) rootView.findViewById(R.id.article_more_body_layout);

        rootView.findViewById(R.id.open_in_browser_layout).setOnClickListener(new OpenInBrowserClickListener(this));

        rootView.findViewById(R.id.copy_src_link_layout).setOnClickListener(new CopySourceLinkClickListener(this));

        View selectFontFamilyLayout = rootView.findViewById(R.id.font_family_layout);
        selectFontTitle = (TextView) rootView.findViewById(R.id.select_font_title);
        selectFontFamilyLayout.setOnClickListener(new FontFamilyClickListener(this));

        SeekBar fontSize = (SeekBar) rootView.findViewById(R.id.font_size_seekBar);
        // The stored step is applied before the listener is attached on the next line, so this
        // initial setProgress cannot reach the listener.
        fontSize.setProgress(app.settings.getArticleFontSizeStep());
        fontSize.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));

        SeekBar lineSpacingSeek = (SeekBar) rootView.findViewById(R.id.line_spacing_seekBar);
        // Same ordering as the font-size bar: progress first, listener second.
        lineSpacingSeek.setProgress(app.settings.getArticleLineSpacingStep());
        lineSpacingSeek.setOnSeekBarChangeListener(new LineSpacingSeekBarListener(this));

        fullScreenIcon = (IconFontTextView) rootView.findViewById(R.id.fullscreen_icon);
        fullScreenText = (TextView) rootView.findViewById(R.id.fullscreen_text);
        rootView.findViewById(R.id.fullscreen_layout).setOnClickListener(new FullScreenClickListener(this));

        nightModeIcon = (IconFontTextView) rootView.findViewById(R.id.night_mode_icon);
        nightModeTitle = (TextView) rootView.findViewById(R.id.night_mode_title);
        rootView.findViewById(R.id.night_mode_layout).setOnClickListener(new NightModeClickListener(this));

        setContentView(rootView);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0x60 over black dims the activity behind, since width and height are both
        // match-parent and the whole screen is covered.
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);

        // Touches on the full-screen root, which includes the dimmed area around the menu body, go
        // to a listener that holds this window.
        rootView.setOnTouchListener(new PopupTouchListener(this));
    }

    public void setActionListener(MoreMenuListener listener) {
        this.actionListener = listener;
    }

    /**
     * The row always offers the opposite mode: while the night theme is active it shows the
     * daylight icon and title, and under any other theme it shows the night ones.
     */
    final void refreshNightMode() {
        if (app.getCurrentTheme() == R.style.NightThemeForCustomTitle) {
            nightModeIcon.setText(R.string.daylight_mode_icon);
            nightModeTitle.setText(R.string.daylight_mode);
        } else {
            nightModeIcon.setText(R.string.night_mode_icon);
            nightModeTitle.setText(R.string.night_mode);
        }
    }

    private void refreshFullScreen() {
        // When full screen is on, the row offers to exit it; otherwise it offers to enter it.
        if (app.settings.isFullscreen()) {
            fullScreenIcon.setText(R.string.exit_fullscreen_icon);
            fullScreenText.setText(R.string.exit_fullscreen_mode);
        } else {
            fullScreenIcon.setText(R.string.fullscreen_icon);
            fullScreenText.setText(R.string.fullscreen_mode);
        }
    }

    /**
     * Maps the stored font key to a display name inside the select_font_family format string. For
     * example "yahei" formats with the yahei_font string, the two custom keys format with the name
     * returned by settings.getDiyFont, and any key not listed falls back to default_font_family.
     */
    private void refreshFontFamily() {
        String fontFamily = app.settings.getArticleFontFamily();
        String selectFontFamily;
        if (fontFamily.equals("siyuan"))
            selectFontFamily = app.getString(R.string.select_font_family, app.getString(R.string.siyuan_font));
        else if (fontFamily.equals("yahei"))
            selectFontFamily = app.getString(R.string.select_font_family, app.getString(R.string.yahei_font));
        else if (fontFamily.equals("lihei"))
            selectFontFamily = app.getString(R.string.select_font_family, app.getString(R.string.lihei_font));
        else if (fontFamily.equals("diyFontOne"))
            selectFontFamily = app.getString(R.string.select_font_family, app.settings.getDiyFont("diyFontOne"));
        else if (fontFamily.equals("diyFontTwo"))
            selectFontFamily = app.getString(R.string.select_font_family, app.settings.getDiyFont("diyFontTwo"));
        else
            selectFontFamily = app.getString(R.string.select_font_family, app.getString(R.string.default_font_family));
        selectFontTitle.setText(selectFontFamily);
    }

    /**
     * Labels are refreshed on every call, not only in setup, so toggles made while the popup was
     * closed are reflected.
     */
    public void showAt(View root, int gravity, int x, int y) {
        refreshNightMode();
        refreshFullScreen();
        refreshFontFamily();
        showAtLocation(root, gravity, x, y);
    }

    /**
     * Callbacks for the menu's actions; font size and line spacing are passed as ints.
     */
    public interface MoreMenuListener {
        void onOpenInBrowser();

        void onCopySourceLink();

        void onFontSizeChanged(int fontSize);

        void onLineSpacingChanged(int lineSpacing);

        void onFullScreenToggled();

        void onNightModeToggled();
    }

}
