/*
 * Abstract ViewGroup base that takes part in theme switching. The two constructors that receive
 * XML attributes read a theme attribute id through ThemeUtils and keep it. setTheme later hands
 * that id and the new theme to ThemeUtils.applyTheme, which acts on this view.
 */
package com.hl.matrix.modules.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.modules.colorUi.Themeable;
import com.hl.matrix.modules.colorUi.util.ThemeUtils;

public abstract class ColorViewGroup extends ViewGroup implements Themeable{
    /**
     * Stays -1 when the view is built from code without an AttributeSet, and is passed to
     * applyTheme unchanged in that case.
     */
    private int themeAttr = -1;

    public ColorViewGroup(Context context) {
        super(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public ColorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ColorViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeAttr = ThemeUtils.getThemeAttr(attrs);
    }

    /**
     * 获得控件
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ThemeUtils.applyTheme(this, theme, themeAttr);
    }



}
