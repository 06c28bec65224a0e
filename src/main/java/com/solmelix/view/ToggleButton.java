/*
 * Custom-drawn on/off switch. A click flips toggleOn, and takeEffect moves fraction toward 0 or 1,
 * either at once or with a 200 ms animation. onDraw paints the track, the shrinking off fill and
 * the sliding knob from fraction alone. The listener is told the new state right after the flip,
 * without waiting for the animation.
 */
package com.solmelix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solmelix.xlistlibrary.R;

/**
 * 开关按钮：点击切换，滑块带动画，切换后回调 OnToggleChanged
 */
public class ToggleButton extends View {
	/**
	 * Defaults that the XML attributes can override; borderWidth is replaced by 1 dp in the
	 * constructor before the attribute is read.
	 */
	private int onColor = Color.parseColor("#4ebb7f");
	private int offBorderColor = Color.parseColor("#dadbda");
	private int offColor = Color.parseColor("#ffffff");
	private int spotColor = Color.parseColor("#ffffff");
	private int borderWidth = 2;
	private boolean defaultAnimate = true;

	private boolean toggleOn = false;
	/** 0 关，1 开 **/
	private float fraction = 0;
	private ValueAnimator animator;
	private Paint paint;
	private RectF rect = new RectF();
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		offBorderColor = typedArray.getColor(R.styleable.ToggleButton_offBorderColor, offBorderColor);
		onColor = typedArray.getColor(R.styleable.ToggleButton_onColor, onColor);
		spotColor = typedArray.getColor(R.styleable.ToggleButton_spotColor, spotColor);
		offColor = typedArray.getColor(R.styleable.ToggleButton_offColor, offColor);
		borderWidth = typedArray.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth, borderWidth);
		defaultAnimate = typedArray.getBoolean(R.styleable.ToggleButton_animate, defaultAnimate);
		typedArray.recycle();
		setClickable(true);
		// Clicking is the only way the state changes here. Another setOnClickListener call on this
		// view replaces this listener and stops the toggling.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	private void toggle() {
		toggleOn = !toggleOn;
		takeEffect(defaultAnimate);
		if (listener != null) {
			// Called right after the flip, while the knob may still be moving.
			listener.onToggle(toggleOn);
		}
	}

	private void takeEffect(boolean animate) {
		float target = toggleOn ? 1 : 0;
		// A running animation is cancelled and the new one starts from the current fraction, so a
		// quick second click reverses the knob mid-way without a jump.
		if (animator != null) {
			animator.cancel();
		}
		if (animate) {
			animator = ValueAnimator.ofFloat(fraction, target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					fraction = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			fraction = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact size, the view measures 50x30 dp, ignoring any at-most bound.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		// The track is a pill whose corner radius is half the height; the knob shares that centre
		// line.
		float radius = height / 2;
		// 外框：关时为边框色，开时为开启色
		rect.set(0, 0, width, height);
		// Track colour moves from the off border colour to the on colour as fraction goes from 0
		// to 1.
		paint.setColor(blend(offBorderColor, onColor, fraction));
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 内部关闭色，开启时缩小消失
		float scale = 1 - fraction;
		if (scale > 0) {
			float hw = (width / 2 - borderWidth) * scale;
			float hh = (radius - borderWidth) * scale;
			rect.set(width / 2 - hw, radius - hh, width / 2 + hw, radius + hh);
			paint.setColor(offColor);
			canvas.drawRoundRect(rect, hh, hh, paint);
		}
		// 滑块
		float spotX = radius + (width - height) * fraction;
		float spotRadius = radius - borderWidth;
		paint.setColor(blend(offBorderColor, onColor, fraction));
		canvas.drawCircle(spotX, radius, spotRadius, paint);
		paint.setColor(spotColor);
		// Drawn smaller than the ring under it, so a thin coloured outline shows around the knob.
		canvas.drawCircle(spotX, radius, spotRadius - borderWidth / 2f, paint);
	}

	/**
	 * Linear blend per channel, alpha included: from 0 to 200 at f 0.5 gives 100. Values are
	 * truncated to ints.
	 */
	private static int blend(int from, int to, float f) {
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
		return Color.argb(a, r, g, b);
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	public interface OnToggleChanged {
		public void onToggle(boolean on);
	}
}
