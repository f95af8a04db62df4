/*
 * Widgets record at inflation the theme attribute ids behind their android:background and
 * android:textColor, then resolve those ids against whatever theme they are later given. -1 means
 * no attribute throughout, and both apply methods do nothing for it or for a null theme.
 */
package com.hl.matrix.modules.colorUi.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hl.matrix.modules.colorUi.Themeable;

/**
 * Reads the theme attributes ("?attr/...") a layout gives a view and applies them from a theme.
 */
public class ThemeUtils {

    /**
     * Only attributes in the android namespace are read.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * The theme attribute behind android:background, or -1 when the background is not a theme
     * attribute.
     */
    public static int getThemeAttr(AttributeSet attrs) {
        return getAttr(attrs, "background");
    }

    public static int getTextColorAttr(AttributeSet attrs) {
        return getAttr(attrs, "textColor");
    }

    private static int getAttr(AttributeSet attrs, String name) {
        if (attrs == null) {
            return -1;
        }
        String value = attrs.getAttributeValue(ANDROID_NS, name);
        // A theme reference comes back as "?" plus the decimal attribute id, so "?123" gives 123;
        // a literal colour or an "@" resource gives -1.
        if (value != null && value.startsWith("?")) {
            try {
                return Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Sets the view's background to what the theme gives attr. A -1 attr leaves it as it is.
     */
    public static void applyTheme(Themeable themeable, Resources.Theme theme, int attr) {
        if (attr == -1 || theme == null) {
            return;
        }
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        // An attribute the theme does not define leaves the background as it was.
        if (ta.hasValue(0)) {
            View view = themeable.getView();
            // Padding is saved and restored because setting a background drawable can replace it
            // with the drawable's own padding.
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            view.setBackground(ta.getDrawable(0));
            view.setPadding(left, top, right, bottom);
        }
        ta.recycle();
    }

    public static void applyTextColor(TextView view, Resources.Theme theme, int attr) {
        if (attr == -1 || theme == null) {
            return;
        }
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        if (ta.hasValue(0)) {
            view.setTextColor(ta.getColorStateList(0));
        }
        ta.recycle();
    }
}
