/*
 * A ListView that keeps the theme attribute behind its android:background and takes the background
 * from each theme passed to setTheme.
 */
package com.hl.matrix.modules.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.hl.matrix.modules.colorUi.Themeable;
import com.hl.matrix.modules.colorUi.util.ThemeUtils;

/**
 * A ListView whose background follows a theme attribute.
 */
public class ColorListView extends ListView implements Themeable {

    /**
     * Stays -1 when built in code or when the background is not a theme reference, and setTheme
     * then leaves the view alone.
     */
    private int themeAttr = -1;

    public ColorListView(Context context) {
        super(context);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Padding is kept, since applyTheme restores it.
        ThemeUtils.applyTheme(this, theme, themeAttr);
    }
}
