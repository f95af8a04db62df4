/*
 * A LinearLayout that keeps the theme attribute behind its android:background and, on setTheme,
 * reads the background again from the given theme.
 */
package com.hl.matrix.modules.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hl.matrix.modules.colorUi.Themeable;
import com.hl.matrix.modules.colorUi.util.ThemeUtils;

/**
 * A LinearLayout whose background follows a theme attribute.
 */
public class ColorLinerLayout extends LinearLayout implements Themeable {

    /**
     * -1 when built in code or when the background is not a theme reference; setTheme then does
     * nothing.
     */
    private int themeAttr = -1;

    public ColorLinerLayout(Context context) {
        super(context);
    }

    public ColorLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    public ColorLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Padding survives the change, since applyTheme restores it.
        ThemeUtils.applyTheme(this, theme, themeAttr);
    }
}
