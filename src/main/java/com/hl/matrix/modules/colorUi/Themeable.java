/*
 * Implemented by views that restyle themselves: setTheme applies the given theme's values to
 * getView().
 */
package com.hl.matrix.modules.colorUi;

import android.content.res.Resources;
import android.view.View;

/**
 * A view that re-reads its theme attributes when the theme changes.
 */
public interface Themeable {

    View getView();

    void setTheme(Resources.Theme theme);
}
