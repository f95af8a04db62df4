/*
 * A RelativeLayout that stores the theme attribute behind its android:background and, on setTheme,
 * resolves the background from the given theme.
 */
package com.hl.matrix.modules.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hl.matrix.modules.colorUi.Themeable;
import com.hl.matrix.modules.colorUi.util.ThemeUtils;

/**
 * A RelativeLayout whose background follows a theme attribute.
 */
public class ColorRelativeLayout extends RelativeLayout implements Themeable {

    /**
     * -1 when built in code or when the background is not a theme reference; setTheme then changes
     * nothing.
     */
    private int themeAttr = -1;

    public ColorRelativeLayout(Context context) {
        super(context);
    }

    public ColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    public ColorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Padding is preserved, since applyTheme restores it.
        ThemeUtils.applyTheme(this, theme, themeAttr);
    }
}
