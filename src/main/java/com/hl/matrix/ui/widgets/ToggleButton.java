package com.hl.matrix.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;

/**
 * Switch widget that slides toggleCircle between x 0 and half of toggle_button_width and swaps the
 * off and on backgrounds. A click anywhere on the view toggles it.
 */
public class ToggleButton extends ColorRelativeLayout implements
		View.OnClickListener {
	public interface OnCheckedChangeListener {
		public abstract void onCheckedChanged(View compoundButton,
				boolean isChecked);
	}

	View onBackground;
	View offBackground;
	private ObjectAnimator onAnimator;
	private ObjectAnimator offAnimator;
	View toggleCircle;
	Boolean animating = false;
	FrameLayout layout;
	TextView textView;
	private boolean checked = false;
	int buttonWidth;
	private OnCheckedChangeListener checkedListener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.toggle_button, this, true);

		TypedArray typedArray = getContext().obtainStyledAttributes(
				attrs, R.styleable.SettingsToggle);
		// Indices 4, 5, 0 and 1 are used as the off-background drawable name, the on-background
		// drawable name, the label text and the label color string.
		String str = typedArray.getString(4);
		String window = typedArray.getString(5);
		String state = typedArray.getString(0);
		String fontPath = typedArray.getString(1);
		float textSize = typedArray.getDimension(2, getResources()
				.getDimension(R.dimen.normal_text_size));
		// All attribute values are read above, because the array must not be read after recycle().
		typedArray.recycle();
		this.offBackground = findViewById(R.id.background_oval_off);
		this.onBackground = findViewById(R.id.background_oval_on);
		this.toggleCircle = findViewById(R.id.toggleCircle);
		this.textView = ((TextView) findViewById(R.id.text));
		this.layout = ((FrameLayout) findViewById(R.id.layout));
		int i;
		if (str != null) {
			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// then clears the background.
			i = getResources().getIdentifier(str, "drawable",
					context.getPackageName());
			this.offBackground.setBackgroundResource(i);
		}

		if (window != null) {
			i = getResources().getIdentifier(window, "drawable",
					context.getPackageName());
			this.onBackground.setBackgroundResource(i);
		}
		
		this.textView.setText(state);
		if (fontPath != null) {
			this.textView.setTextColor(Color.parseColor(fontPath));
		}
		// Unit 0 is COMPLEX_UNIT_PX. getDimension already returns pixels, so no second scaling
		// happens.
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setOnClickListener(this);
		buttonWidth = getResources().getDimensionPixelSize(
				R.dimen.toggle_button_width);
		// Integer division happens before the float conversion. For example, a width of 51 px
		// gives a travel of 25, not 25.5.
		offAnimator = ObjectAnimator
				.ofFloat(this.toggleCircle,
						"x", new float[] { buttonWidth/2, 0 }).setDuration(
						250L);
		onAnimator = ObjectAnimator
				.ofFloat(this.toggleCircle,
						"x", new float[] { 0,  buttonWidth/2 }).setDuration(
						250L);
	}

	public void setOnCheckedChangeListen(OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	private void crossFade(final View fadeOutView, View fadeInView,
			final int duration) {
		// While this flag is true, setChecked ignores every request.
		this.animating = true;

		// The view is made visible first, otherwise a GONE view would not show the fade-in.
		fadeInView.setVisibility(View.VISIBLE);
		AlphaAnimation fadeInAlpha = new AlphaAnimation(0.0F, 1.0F);
		fadeInAlpha.setDuration(duration);
		fadeInView.startAnimation(fadeInAlpha);

		AlphaAnimation fadeOutAlpha = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAlpha.setDuration(duration);
		fadeOutAlpha.setAnimationListener(new FadeOutAnimationListener(this, fadeOutView));
		fadeOutView.startAnimation(fadeOutAlpha);

	}

	@Override
	public void onClick(View view) {
		toggle();
	}

	public void toggle() {
		setChecked(!this.checked, true);
	}

	public void setChecked(boolean checked, boolean animate) {
		// A request that arrives mid-animation is dropped, even a non-animated one. The state is
		// kept and the listener is not called.
		if ((this.offAnimator.isRunning()) || (this.onAnimator.isRunning())
				|| (this.animating))
			return;
		this.checked = checked;
		if (checked) {
			if (animate) {
				this.onAnimator.start();
				crossFade(this.offBackground, this.onBackground, 400);
			} else {
				// This is the same end position that onAnimator reaches.
				this.toggleCircle.setX(this.buttonWidth / 2);
				this.offBackground.setVisibility(View.GONE);
				this.onBackground.setVisibility(View.VISIBLE);
			}
		} else {
			if (animate) {
				this.offAnimator.start();
				crossFade(this.onBackground, this.offBackground,
						110);
			} else {
				this.toggleCircle.setX(0);
				this.onBackground.setVisibility(View.GONE);
				this.offBackground.setVisibility(View.VISIBLE);
			}
		}
		// The listener fires even when the new value equals the old one.
		if (this.checkedListener != null)
			this.checkedListener.onCheckedChanged(this, this.checked);
	}
}
