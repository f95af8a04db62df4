/*
 * A TextView that remembers which theme attributes its layout used for background and text colour,
 * and applies them again from each theme passed to setTheme. The set methods replace a remembered
 * attribute and apply it right away.
 */
package com.hl.matrix.modules.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.modules.colorUi.Themeable;
import com.hl.matrix.modules.colorUi.util.ThemeUtils;

/**
 * A TextView whose background and text colour follow theme attributes.
 */
public class ColorTextView extends TextView implements Themeable {

    /**
     * -1 means none. The one-argument constructor leaves both at -1, so setTheme has no effect
     * until a set method is called.
     */
    private int backgroundAttr = -1;
    private int textColorAttr = -1;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ThemeUtils.getThemeAttr(attrs);
        textColorAttr = ThemeUtils.getTextColorAttr(attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundAttr = ThemeUtils.getThemeAttr(attrs);
        textColorAttr = ThemeUtils.getTextColorAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // The two steps are independent: a -1 or undefined attribute skips only its own part.
        ThemeUtils.applyTheme(this, theme, backgroundAttr);
        ThemeUtils.applyTextColor(this, theme, textColorAttr);
    }

    /**
     * Takes the background from attr now and on every later theme change.
     */
    public void setBackgroundAttr(Resources.Theme theme, int attr) {
        backgroundAttr = attr;
        // With a null theme the attribute is stored but only applied on the next setTheme.
        ThemeUtils.applyTheme(this, theme, attr);
    }

    public void setTextColorAttr(Resources.Theme theme, int attr) {
        textColorAttr = attr;
        ThemeUtils.applyTextColor(this, theme, attr);
    }
}
