/*
 * A Drawable that renders a single line of text, styled from the theme's textAppearance. The
 * constructor reads size, typeface, style and color from that appearance and pushes them into a
 * TextPaint. Each change that affects metrics rebuilds a StaticLayout through updateLayout, and
 * the layout's size becomes the intrinsic width and height. Color follows the drawable state
 * through a ColorStateList.
 */
package com.hl.matrix.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextDrawable extends Drawable {
	private static final int[] TEXT_APPEARANCE_ATTRS = new int[] { android.R.attr.textAppearance };
	private Layout.Alignment alignment;
	private Rect bounds;
	private StaticLayout layout;
	private ColorStateList colors;
	private TextPaint paint;
	private Path textPath;
	private Resources resources;
	private CharSequence text = "";
	private static final int[] TEXT_ATTRS = new int[] {
			android.R.attr.textSize, android.R.attr.typeface,
			android.R.attr.textStyle, android.R.attr.textColor };

	public TextDrawable(Context context) {
		alignment = Layout.Alignment.ALIGN_NORMAL;
		text = "";
		resources = context.getResources();
		bounds = new Rect();
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.density = resources.getDisplayMetrics().density;
		paint.setDither(true);

		int textSize = 15;
		TypedArray ta = context.getTheme().obtainStyledAttributes(
				TEXT_APPEARANCE_ATTRS);
		// An id of -1 means the theme has no textAppearance, so defaults are used: 15 px and
		// black.
		int textAppearanceId = ta.getResourceId(0, -1);
		ta.recycle();
		TypedArray appearance = null;
		if (textAppearanceId != -1) {
			appearance = context.obtainStyledAttributes(textAppearanceId,
					TEXT_ATTRS);
		}

		ColorStateList colors=null;
		int typeface = -1, style = -1;
		
		if (appearance != null) {
			// 获取style的属性
			for (int i = 0; i < appearance.getIndexCount(); ++i) {
				int attribute = appearance.getIndex(i);
				switch (attribute) {
				// 字体大小
				case 0:
					textSize = appearance.getDimensionPixelSize(attribute, textSize);
					break;
				// 字体
				case 1:
					typeface = appearance.getInt(attribute, typeface);
					break;
				// 字体风格
				case 2:
					style = appearance.getInt(attribute, style);
					break;
				// 字体颜色
				case 3:
					colors = appearance.getColorStateList(attribute);
					break;
				}
			}
			appearance.recycle();
		}

		if (colors == null)
			colors = ColorStateList.valueOf(0xFF000000); // 设置黑色字体

		setTextColors(colors);
		setTextSizePx(textSize);
		Typeface tf;
		// The typeface attribute values 1, 2 and 3 map to sans-serif, serif and monospace;
		// anything else leaves the typeface null.
		switch (typeface) {
		case 1:
			tf = Typeface.SANS_SERIF;
			break;

		case 2:
			tf = Typeface.SERIF;
			break;

		case 3:
			tf = Typeface.MONOSPACE;
			break;

		default:
			tf = null;
		}
		setTypefaceStyle(tf, style);

	}

	private void setTextSizePx(float size) {
		if (size != paint.getTextSize()) {
			paint.setTextSize(size);
			updateLayout();
		}
	}

	public void setTypeface(Typeface tf) {
		if (paint.getTypeface() != tf) {
			paint.setTypeface(tf);
			updateLayout();
		}
	}

	/**
	 * Picks a typeface for the style, then fakes any style bits it lacks. For example, style 3
	 * (bold | italic) with a typeface that is only bold (1) leaves 3 & ~1 = 2, giving a -0.25 skew
	 * and no fake bold.
	 */
	public void setTypefaceStyle(Typeface tf, int style) {
		if (style > 0) {
			Typeface plainTypeface;
			if (tf == null) {
				plainTypeface = Typeface.defaultFromStyle(style);
			} else {
				plainTypeface = Typeface.create(tf, style);
			}
			setTypeface(plainTypeface);
			style = style & ~(plainTypeface == null ? 0 : plainTypeface.getStyle());
			paint.setFakeBoldText((style & 1) != 0);
			paint.setTextSkewX((style & 2) != 0 ? -0.25f : 0);
		} else {
			paint.setFakeBoldText(false);
			paint.setTextSkewX(0);
			setTypeface(tf);
		}
	}

	public void setTextColors(ColorStateList container) {
		this.colors = container;
		updateColor(getState());
	}

	/**
	 * With no path, the layout is as wide as the text's unwrapped width, rounded up, so the text
	 * stays on one line. The bounds take the layout's size. With a path, the bounds are emptied,
	 * which makes both intrinsic sizes -1.
	 */
	private void updateLayout() {
		if (textPath != null) {
			layout = null;
			bounds.setEmpty();
		} else {
			// 计算文字所需的宽度
			int totalWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
			layout = new StaticLayout(text, paint, totalWidth, alignment, 1.0F, 0.0F, false);
			bounds.set(0, 0, layout.getWidth(), layout.getHeight());
		}
		invalidateSelf();
	}

	/**
	 * Returns true only when the paint color really changes, so onStateChange asks for a redraw
	 * only when needed.
	 */
	private boolean updateColor(int[] state) {
		int color = colors.getColorForState(state, -1);
		if (paint.getColor() != color) {
			paint.setColor(color);
			return true;
		}
		return false;
	}

	/**
	 * The given bounds replace the layout-derived size, so the intrinsic width and height follow
	 * the last bounds set.
	 */
	@Override
	protected void onBoundsChange(Rect bounds) {
		this.bounds.set(bounds);
	}

	@Override
	public boolean isStateful() {
		return colors.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		return updateColor(state);
	}

	@Override
	public int getIntrinsicHeight() {
		return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
	}

	@Override
	public int getIntrinsicWidth() {
		return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
	}

	@Override
	public void draw(Canvas canvas) {
		// The canvas is shifted to the bounds' top-left because the layout draws from the origin.
		// The saved state is restored so that the shift does not leak to the caller.
		Rect bound = getBounds();
		int saved = canvas.save();
		canvas.translate(bound.left, bound.top);
		if (textPath == null) {
			layout.draw(canvas);
		} else {
			canvas.drawTextOnPath(text.toString(), textPath, 0.0F, 0.0F, paint);
		}
		canvas.restoreToCount(saved);
	}

	@Override
	public void setAlpha(int alpha) {
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
		}
	}

	@Override
	public int getOpacity() {
		return paint.getAlpha();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (paint.getColorFilter() != cf) {
			paint.setColorFilter(cf);
		}
	}
}
