/*
 * Appends three dots to a TextView's text and makes them bounce by shifting their baselines.
 * Builder.build saves the current text, attaches one animated span per dot with staggered start
 * delays, sets the new text and starts the animators. stopJumping cancels them and puts the saved
 * text back.
 */
package com.solmelix.view.util;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * 文字后面跳动的三个点
 */
public class JumpingBeans {
	private static final String THREE_DOTS = "...";
	private static final int LOOP_DURATION = 1300;
	/**
	 * Start delays are 0, 130 and 260 ms, so the dots bounce one after another.
	 */
	private static final int DOT_DELAY = 130;

	private final JumpingBeanSpan[] beans;
	private final TextView textView;
	private final CharSequence original;

	private JumpingBeans(JumpingBeanSpan[] beans, TextView textView, CharSequence original) {
		this.beans = beans;
		this.textView = textView;
		this.original = original;
	}

	/** 停止跳动，恢复原来的文字 **/
	public void stopJumping() {
		for (int i = 0; i < beans.length; i++) {
			beans[i].stop();
		}
		// Setting the saved text removes the dot spans from the view.
		textView.setText(original);
	}

	public static class Builder {
		private TextView textView;

		public Builder() {
		}

		public Builder appendJumpingDots(TextView textView) {
			this.textView = textView;
			return this;
		}

		public JumpingBeans build() {
			CharSequence original = textView.getText();
			SpannableStringBuilder text = new SpannableStringBuilder(original);
			int start = text.length();
			text.append(THREE_DOTS);
			// The bounce height is a quarter of the text size; for example, 40 px text gives a 10
			// px jump.
			int jump = (int) (textView.getTextSize() / 4);
			JumpingBeanSpan[] beans = new JumpingBeanSpan[THREE_DOTS.length()];
			for (int i = 0; i < beans.length; i++) {
				beans[i] = new JumpingBeanSpan(textView, jump, i * DOT_DELAY);
				// Each span covers exactly one dot, at start + i.
				text.setSpan(beans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(text);
			for (int i = 0; i < beans.length; i++) {
				beans[i].start();
			}
			return new JumpingBeans(beans, textView, original);
		}
	}

	/** 单个点：基线上下移动 **/
	private static class JumpingBeanSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
		private final TextView textView;
		private final ValueAnimator animator;
		private int shift;

		JumpingBeanSpan(TextView textView, int jump, int delay) {
			this.textView = textView;
			// A negative baseline shift raises the dot. The trailing 0 keeps it resting for the
			// last third of each loop.
			animator = ValueAnimator.ofInt(0, -jump, 0, 0);
			animator.setDuration(LOOP_DURATION);
			animator.setStartDelay(delay);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addUpdateListener(this);
		}

		void start() {
			animator.start();
		}

		void stop() {
			// Listeners are removed before cancelling so that no further update can change shift.
			animator.removeAllUpdateListeners();
			animator.cancel();
			shift = 0;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			shift = (Integer) animation.getAnimatedValue();
			textView.invalidate();
		}

		@Override
		public void updateMeasureState(TextPaint tp) {
			// Measuring and drawing both add the shift, so layout and painting agree.
			tp.baselineShift += shift;
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			tp.baselineShift += shift;
		}
	}
}
