/*
 * Draws its text with the icon font so glyph characters render as icons; every constructor applies
 * the typeface, covering both inflated and code-built views.
 */
package com.hl.matrix.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;

public class IconFontTextView extends ColorTextView {

    public IconFontTextView(Context context) {
        super(context);
        applyIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyIconFont();
    }

    private void applyIconFont() {
        // MatrixApplication.instance must already exist when any of these views is created.
        Typeface typeface = MatrixApplication.instance.getTypeface("iconfont.ttf");
        this.setTypeface(typeface);
    }
}
