/*
 * Draws an animated loading indicator: a rounded center bar carrying a text label, two equal bars
 * behind it that grow and fade in a loop, and three small images near the right edge that each run
 * a 40-step keyframe loop. The constructor creates and adds every child. Sizing and animation are
 * built once, on the first onMeasure that has seen an exact width and height. layoutViews collects
 * every AnimatorSet into animators before starting them, and onDetachedFromWindow cancels and
 * clears that list. setRingColor and setCenterColor fill the bars with flat colors, and getLabel
 * hands the text view to callers.
 */
package com.welvatia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.ViewUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LoadingView extends RelativeLayout {

	/**
	 * Keeps layout and animator setup to a single run; nothing in this class sets it back to
	 * false.
	 */
	private boolean laidOut;
	/**
	 * Holds the last exact size seen by onMeasure; while it stays 0, layoutViews never runs.
	 */
	private int measuredWidth;
	private int measuredHeight;
	private RoundedImageView midCircle;
	private RoundedImageView outerCircle;

	private RoundedImageView centerCircle;
	private TextView label;
	private ImageView ring1;
	private ImageView ring2;
	private ImageView ring3;
	/**
	 * Every animator built by layoutViews, kept so onDetachedFromWindow can cancel them.
	 */
	private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 创建光环扩散动画（平移并渐隐）
	 */
	private AnimatorSet createPulseAnimator(View targetView, long startDelay, int targetWidth) {
		AnimatorSet animator = new AnimatorSet();
		// Example with targetWidth 150: initWidth is 5, and df is about 4.14, so steps 0 to 34
		// climb from 0 to about 140.9.
		float initWidth = targetWidth / 30f;
		
		float[] widths = new float[40];
		float df = initWidth * 29f / 35f;
		for (int i = 0; i < 35; i++) {
			widths[i] = df * i;
		}
		float df2 = initWidth / 5f;
		int count = 1;
		// Five final steps of initWidth/5 each: 146, 147, 148, 149, 150, so the last keyframe
		// lands exactly on targetWidth.
		for (int i = 35; i < 40; i++) {
			widths[i] = targetWidth - initWidth + df2 * count;
			count++;
		}
		
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(targetView, StringDecoder.decryptString(new byte[]{}, 216), widths);
		
		// Forty alpha keyframes, one per position step: a rise to 1 by step 10, a hold to step 15,
		// then a fall to 0 at step 39, so the image is invisible at both ends of its travel.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
				targetView,
				StringDecoder.decryptString(new byte[]{}, 159),
				new float[] { 0.0F, 0.15F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
						1.0F, 0.9583334F, 0.9166667F, 0.875F, 0.8333334F, 0.7916667F, 0.75F, 0.7083334F, 0.6666667F, 0.625F,
						0.5833334F, 0.5416667F, 0.5F, 0.45833334F, 0.4166667F, 0.375F, 0.33333334F, 0.2916667F, 0.25F,
						0.20833334F, 0.16666667F, 0.125F, 0.083333336F, 0.041666668F, 0.0F });
		// Repeat is set on each child because the set itself does not loop; the set's start delay
		// only offsets the first cycle.
		translateAnimator.setRepeatCount(Animation.INFINITE);
		alphaAnimator.setRepeatCount(Animation.INFINITE);
		animator.setDuration(2000);
		animator.setStartDelay(startDelay);
		animator.play(translateAnimator).with(alphaAnimator);
		return animator;
	}

	/**
	 * 创建缩放动画
	 */
	private AnimatorSet createScaleAnimator(RoundedImageView targetView, long startDelay, int width, int height) {
		AnimatorSet animator = new AnimatorSet();
		// Example with measuredHeight 300, width 800 and height 200: newWidth is 66, so scaleX is
		// about 1.08 and scaleY is 1.33. Both axes grow by the same pixel amount.
		int newWidth = (measuredHeight - height) * 2 / 3;
		float scaleX = (width + newWidth) * 1.0f / width;
		float scaleY = (height + newWidth) * 1.0f / height;
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView,
				StringDecoder2.decode(new byte[] {}, 10),
				new float[] { 1f, (scaleX - 1f) * 2f / 3f + 1f, scaleX });
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView,
				StringDecoder2.decode(new byte[] {}, 41),
				new float[] { 1f, (scaleY - 1f) * 2f / 3f + 1f, scaleY });
		ObjectAnimator alphaAnimator = ObjectAnimator
				.ofFloat(targetView, StringDecoder2.decode(new byte[] {}, 226), new float[] { 1f, 0.7f, 0.0f });
		scaleXAnimator.setRepeatCount(Animation.INFINITE);
		scaleYAnimator.setRepeatCount(Animation.INFINITE);
		alphaAnimator.setRepeatCount(Animation.INFINITE);
		animator.setDuration(2000);
		animator.setStartDelay(startDelay);
		animator.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
		return animator;
	}

	/**
	 * 设置矩形在父容器中垂直水平居中，并设置圆角
	 */
	private void centerView(RoundedImageView view, int width, int height) {
		// Needs the view already added by initViews, which gives it RelativeLayout params to cast
		// and edit.
		LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(layoutParams);
		view.setRadius(height / 2);
	}

	/**
	 * VIEW进行布局并启动动画
	 */
	private void layoutViews(int width, int height) {
		centerView(centerCircle, width, height);
		centerView(midCircle, width, height);
		// With delays of 0 and 1000 in a 2000 ms cycle, the two bars pulse half a cycle apart.
		animators.add(createScaleAnimator(midCircle, 0, width, height));
		centerView(outerCircle, width, height);
		animators.add(createScaleAnimator(outerCircle, 1000, width, height));
		LayoutParams textLayoutPanrams = (LayoutParams) label.getLayoutParams();
		textLayoutPanrams.height = height;
		textLayoutPanrams.width = width;
		textLayoutPanrams.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(textLayoutPanrams);
		ring1.setImageResource(R.drawable.bd);
		ring2.setImageResource(R.drawable.bd);
		ring3.setImageResource(R.drawable.bd);
		// Delays of 0, 400 and 800 stagger the three rings.
		animateRing(ring1, 0, width, height);
		animateRing(ring2, 400, width, height);
		animateRing(ring3, 800, width, height);
		for (AnimatorSet animator : animators) {
			animator.start();
		}
	}
	
	private void animateRing(ImageView ringView, long startDelay, int width, int height) {
		int gap = ViewUtils.dpToPx(getContext(), 10);
		int ringWidth = height / 5;
		LayoutParams ringLayoutParams = new LayoutParams(ringWidth, ringWidth);
		// Example with measuredWidth 1000, width 800 and height 200: each ring is 40 px square
		// with a right margin of 250. Its travel is 250 - 100 - gap, which is the distance from
		// the ring to the bar's right end, less the gap.
		ringLayoutParams.rightMargin = (measuredWidth - width / 2) / 2 - height / 4;
		ringLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ringLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ringView.setLayoutParams(ringLayoutParams);
		AnimatorSet ringAnimator = createPulseAnimator(ringView, startDelay, ringLayoutParams.rightMargin - (measuredWidth - width) / 2 - gap);
		animators.add(ringAnimator);
	}

	/**
	 * 初始化VIEW
	 */
	private void initViews() {
		midCircle = new RoundedImageView(getContext());
		outerCircle = new RoundedImageView(getContext());
		centerCircle = new RoundedImageView(getContext());
		label = new TextView(getContext());
		ring1 = new ImageView(getContext());
		ring2 = new ImageView(getContext());
		ring3 = new ImageView(getContext());
		// Add order sets drawing order: the growing bars go below the center bar, with the label
		// and rings on top.
		addView(midCircle);
		addView(outerCircle);
		addView(centerCircle);
		addView(label);
		addView(ring1);
		addView(ring2);
		addView(ring3);
		label.setBackgroundColor(Color.TRANSPARENT);
		label.setId(R.id.w29);
		label.setGravity(Gravity.CENTER);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setTextColor(Color.WHITE);
		label.setTextSize(ViewUtils.dpToPx(getContext(), 9));
	}

	/**
	 * 设置矩形颜色
	 */
	public void setRingColor(int ringColor) {
		// Both bars share one drawable.
		ColorDrawable drawable = new ColorDrawable(ringColor);
		midCircle.setImageDrawable(drawable);
		outerCircle.setImageDrawable(drawable);
	}

	/**
	 * 设置矩形中心颜色
	 */
	public void setCenterColor(int centerColor) {
		ColorDrawable drawable = new ColorDrawable(centerColor);
		centerCircle.setImageDrawable(drawable);
	}
	
	public TextView getLabel() {
		return label;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling stops the infinite repeats so they do not keep running after the view leaves
		// the window.
		try{
			// 停止动画
			for (AnimatorSet animator : animators) {
				animator.cancel();
			}
			animators.clear();
		}catch(Exception e){
		}
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Every constructor runs through here, so the children always exist before layout or the
		// color setters run.
		initViews();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Sizes from other measure modes are ignored, so a wrap_content dimension leaves its field
		// at 0 and no layout happens.
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = heightSize;
		}
		if (!laidOut && measuredWidth > 0 && measuredHeight > 0) {
			laidOut = true;
			// Example with a 1000 by 300 exact size: the bar height is 200, and the width is
			// min(1000, 800) = 800.
			int width = measuredHeight * 2 / 3;
			int newWidth = Math.min(width * 5, measuredWidth * 4 / 5);
			layoutViews(newWidth, width);
		}
	}
}
